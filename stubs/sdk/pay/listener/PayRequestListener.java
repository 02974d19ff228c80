// Stand-in for the Junfutong pay SDK's PayRequestListener: the payment id of a placed order (null if refused).
package sdk.pay.listener;

public interface PayRequestListener {
	void onRequestResult(String paymentId);
}

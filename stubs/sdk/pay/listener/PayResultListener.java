// Stand-in for the Junfutong pay SDK's PayResultListener: 1 paid, 0 unpaid.
package sdk.pay.listener;

public interface PayResultListener {
	void onPayResult(int resultCode);
}

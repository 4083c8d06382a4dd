// Stand-in: SMSSDK's EventHandler (cn.smssdk), the app's receiver of SMS code results. The
// stand-in SMSSDK calls afterEvent on every registered handler.
package cn.smssdk;

public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}

package com.zalrilio.ieltsbox;

/**
 * The system tab: the same "viewmessage" rows as the commends tab, with its own next page.
 */
class MsgSystemHandler extends MsgLinkClickListenerHandler {

	MsgSystemHandler(MyMsgActivity activity) {
		super(activity);
	}

	@Override
	void loadNextPage() {
		activity.loadSystemMessages();
	}
}

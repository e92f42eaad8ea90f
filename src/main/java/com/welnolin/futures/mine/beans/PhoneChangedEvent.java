package com.welnolin.futures.mine.beans;

/**
 * Carries no data. ChangePhoneFragment posts it after the phone number has been changed; as a
 * ViewRefreshEvent it has MineFragment redraw the user views.
 */
public class PhoneChangedEvent extends ViewRefreshEvent {
}

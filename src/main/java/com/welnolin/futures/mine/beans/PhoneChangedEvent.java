package com.welnolin.futures.mine.beans;

/**
 * Carries no data. ChangePhoneFragment posts it after the phone number has been changed.
 */
public class PhoneChangedEvent {
}

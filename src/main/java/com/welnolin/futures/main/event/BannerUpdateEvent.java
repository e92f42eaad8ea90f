package com.welnolin.futures.main.event;

/**
 * Carries no data. StartupConfigManager posts it after the home banner list has been reloaded.
 */
public class BannerUpdateEvent {
}

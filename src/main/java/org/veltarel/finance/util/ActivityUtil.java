package org.veltarel.finance.util;

/**
 * 与 FragmentLauncher 相同(openEmptyActivity、startFragmentForResult)
 */
public class ActivityUtil extends FragmentLauncher {
}

package org.veltarel.finance.helper;

/**
 * 与 org.veltarel.finance.util.FragmentLauncher 相同
 */
public class FragmentLauncher extends org.veltarel.finance.util.FragmentLauncher {
}

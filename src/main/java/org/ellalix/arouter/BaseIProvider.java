package org.ellalix.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Base of the module providers looked up through ARouter.
 */
public interface BaseIProvider extends IProvider {
}

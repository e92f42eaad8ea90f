/*
 * Pairs an agreement's display name with its URL, both defaulting to empty.
 */
package com.veltarel.future.model;

import org.veltarel.netmodel.BaseModel;

public class FutureAgreementModel extends BaseModel {
    public String agreement_name = "";
    public String agreement_url = "";
}

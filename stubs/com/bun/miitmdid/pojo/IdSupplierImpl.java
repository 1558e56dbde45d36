/* Stand-in for the MSA OAID SDK (not served by any registry): a supplier holding fixed ids. */
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {
    private boolean supported;
    private String oaid;
    private String vaid;
    private String aaid;

    /** An empty supplier: not supported, no ids. */
    public IdSupplierImpl() {
    }

    /** A supported supplier; ids not asked for are null. */
    public IdSupplierImpl(String oaid, String vaid, String aaid) {
        this.supported = true;
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
    }

    @Override
    public boolean isSupported() {
        return supported;
    }

    @Override
    public boolean isLimited() {
        return false;
    }

    @Override
    public String getOAID() {
        return oaid;
    }

    @Override
    public String getVAID() {
        return vaid;
    }

    @Override
    public String getAAID() {
        return aaid;
    }
}

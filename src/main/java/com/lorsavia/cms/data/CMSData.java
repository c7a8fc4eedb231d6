/*
 * Common empty base type shared by the CMS data beans in this package.
 */
package com.lorsavia.cms.data;

public class CMSData {

    public CMSData() {
    }

}

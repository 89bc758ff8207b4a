/*
 * Carries the fields of a courier application; id_image starts as the literal "empty" rather than
 * null.
 */
package com.cymemex.eboxcourier.data;

import com.cymemex.eboxlibrary.util.MapHelper;

public class Apply extends MapHelper {
    public String name;
    public String company_name;
    public String id_image = "empty";
    public String id_card;
    public String uuid;
    public String express_no;

}

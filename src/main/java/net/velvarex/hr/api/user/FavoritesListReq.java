/*
 * Body for getFavorites, giving a userinfoID and a type. It extends no base class, unlike every
 * other request class shown here.
 */
package net.velvarex.hr.api.user;

public class FavoritesListReq {
    /**
     * userinfoID : 0000
     * type : 0000
     */

    public String userinfoID;
    public String type;
}

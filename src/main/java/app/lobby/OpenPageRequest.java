/*
 * Value object for an open-page action. page must be non-null and request may be null.
 */
package app.lobby;

public final class OpenPageRequest implements Marker, LobbyAction {
public final PickSource request;
public final MenuSection page;
public OpenPageRequest(MenuSection page, PickSource request){
GameUtils.checkParameterNotNull(page, "page");
this.page = page;
this.request = request;
}
@Override
public final boolean equals(Object o){
// Equality compares page and request by reference.
if(this==o) return true;
if(!(o instanceof OpenPageRequest)) return false;
OpenPageRequest s = (OpenPageRequest)o;
if(page != s.page) return false;
return request == s.request;
}
@Override
public final int hashCode(){
PickSource req = request;
// The page hash is multiplied by 31, and the request hash, or 0 when request is null, is added.
return page.hashCode()*31+(req==null?0:req.hashCode());
}
@Override
public final String toString(){
return "Open(page="+page+", request="+request+")";
}
}

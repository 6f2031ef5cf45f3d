/*
 * Abstract source of one integer, which subclasses supply through count().
 */
package app.lobby;

// 角色：计数数据源
public abstract class CountSource {

    public abstract int count();

}

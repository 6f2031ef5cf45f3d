package app.lobby;

// 角色：特殊规则基类
public abstract class BaseSpecialRule extends BaseHolder {
}

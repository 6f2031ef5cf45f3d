/*
 * Serializable ActionHandler base whose toString returns the lambda text from StringHelper and
 * fails if that text is null.
 */
package app.lobby;

import java.io.Serializable;

// 角色：lambda转字符串渲染
public abstract class RenderedLambda implements ActionHandler, Serializable {


    public RenderedLambda(int i) {
    }


    @Override
    public final String toString() {
        ClassMeta.factory.getClass();

        String rendered = StringHelper.renderLambdaToString(this);
        GameUtils.checkNotNullExpression(rendered, "renderLambdaToString(...)");
        return rendered;
    }

}

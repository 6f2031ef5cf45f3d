package app.lobby;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * {@link android.text.StaticLayout} 的简单工厂封装，复用 TextView 的行距与字体内边距配置。
 */
public abstract class TextLayoutUtils {

    /**
     * 根据 TextView 的行距与字体内边距属性创建静态排版。
     *
     * @param text 需要排版的文本
     * @param alignment 对齐方式
     * @param width 可用宽度
     * @param textView 参考的 TextView
     * @param paint 文本画笔
     * @return 构建好的 {@link StaticLayout} 实例
     */
    public static StaticLayout createStaticLayout(CharSequence text, Layout.Alignment alignment, int width, TextView textView, TextPaint paint) {
        // Spacing and font padding come from the TextView, so the layout's line heights match what
        // that view would draw for the same text and width.
        float spacingMultiplier = textView.getLineSpacingMultiplier();
        float spacingAddition = textView.getLineSpacingExtra();
        boolean includePadding = textView.getIncludeFontPadding();
        return new StaticLayout(text, paint, width, alignment, spacingMultiplier, spacingAddition, includePadding);
    }

    /**
     * 包装 TextView#getMaxLines。
     *
     * @param textView 目标 TextView
     * @return 最大行数限制
     */
    public static int getMaxLines(TextView textView) {
        return textView.getMaxLines();
    }
}

package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformRulesTest {
    private static ConstraintWidget widget(ViewGroupHolder parent, int width) {
        ConstraintWidget widget = new ConstraintWidget();
        widget.setWidth(width);
        widget.setHeight(20);
        parent.add(widget);
        return widget;
    }

    @Test
    public void chainPlacesEachWidgetAfterItsTargetWithMargins() {
        ViewGroupHolder parent = new ViewGroupHolder();
        parent.setWidth(300);
        parent.setHeight(100);
        ConstraintWidget first = widget(parent, 100);
        ConstraintWidget second = widget(parent, 50);
        first.connect(first.left, parent.left, 10);
        second.connect(second.left, first.right, 5);

        parent.layout();

        assertEquals(10, first.posX);
        assertEquals(115, second.posX);
    }

    @Test
    public void widgetBetweenBothEdgesIsPlacedByItsBias() {
        ViewGroupHolder parent = new ViewGroupHolder();
        parent.setWidth(300);
        parent.setHeight(100);
        ConstraintWidget centered = widget(parent, 100);
        centered.connect(centered.left, parent.left, 0);
        centered.connect(centered.right, parent.right, 0);

        parent.layout();

        assertEquals(100, centered.posX);
    }

    @Test
    public void windowInsetsReachTheListenerAsCompatInsets() {
        View view = new View(RuntimeEnvironment.getApplication());
        InsetsSnapshot[] seen = new InsetsSnapshot[1];
        view.setOnApplyWindowInsetsListener(new InsetsListener3(view, (root, insets) -> {
            seen[0] = insets;
            return insets;
        }));
        WindowInsets platform = new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 48, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 24))
                .build();

        view.dispatchApplyWindowInsets(platform);

        assertEquals(48, seen[0].systemInset());
        assertEquals(24, seen[0].impl.getInsets(2).bottom);
    }

    @Test
    public void insetInsetsNeverGoesBelowZero() {
        InsetsCompat2 reduced = InsetsState.insetInsets(InsetsCompat2.of(10, 20, 30, 40), 15, 5, 30, 0);
        assertEquals(InsetsCompat2.of(0, 15, 0, 40), reduced);
    }
}

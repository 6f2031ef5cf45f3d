package app.lobby;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.List;

/**
 * The friend-circle (亲友圈) entry screen: the clubs the account belongs to or has applied to, a
 * club number search with apply, and creating a club. Everything is laid out on a fixed
 * 1200 × 720 design canvas that updateScale fits into the view. While attached it long-polls the
 * club directory (loadEntries), one poll per generation.
 */
public final class FriendCircleView extends FrameLayout {
    public static final int DESIGN_WIDTH = 1200;
    public static final int DESIGN_HEIGHT = 720;

    public final ClubEntryDirectory circleState;
    /** Opens the lobby of the club just entered. */
    public final ValueProvider rightCallback;
    public final FrameLayout contentLayer;
    public final int accentColor = Color.rgb(39, 65, 94);
    public final int textColor = Color.rgb(52, 61, 48);
    public final Typeface bodyTypeface;
    public boolean attached;
    /** Bumped on every attach and detach, so a poll of an earlier attach stops. */
    public int generation;
    public boolean isCreating;
    public String nameValue = "";
    public String idInput = "";
    /** null while no editor is open; true while the name editor is open, false for the id. */
    public Boolean inputMode;
    public FrameLayout inputLayer;
    public EditText nameInput;

    public FriendCircleView(Context context, ClubEntryDirectory circleState, ValueProvider rightCallback) {
        super(context);
        this.circleState = circleState;
        this.rightCallback = rightCallback;
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "club_peach/title.ttf");
        } catch (RuntimeException missing) {
            typeface = Typeface.DEFAULT;
        }
        this.bodyTypeface = typeface;
        setBackgroundColor(Color.argb(150, 0, 0, 0));
        setClickable(true);
        contentLayer = new FrameLayout(context);
        contentLayer.setPivotX(0f);
        contentLayer.setPivotY(0f);
        addView(contentLayer, frameParams(DESIGN_WIDTH, DESIGN_HEIGHT, 0, 0));
        setContentDescription("亲友圈");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        generation++;
        rebuildContent();
        loadCircles();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        generation++;
        hideKeyboard();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateScale();
    }

    /** Fits the design canvas (and an open editor) into the view, centred. */
    public void updateScale() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float scale = Math.min(width / (float) DESIGN_WIDTH, height / (float) DESIGN_HEIGHT);
        float left = (width - DESIGN_WIDTH * scale) / 2f;
        float top = (height - DESIGN_HEIGHT * scale) / 2f;
        for (View layer : new View[]{contentLayer, inputLayer}) {
            if (layer == null) {
                continue;
            }
            layer.setScaleX(scale);
            layer.setScaleY(scale);
            layer.setTranslationX(left);
            // The editor sits at the top of the canvas, above the keyboard.
            layer.setTranslationY(layer == inputLayer ? Math.min(top, 24f * scale) : top);
        }
    }

    /** Starts a directory poll for the current generation from the start of the directory. */
    public void loadCircles() {
        circleState.key = null;
        loadEntries(generation, "0");
    }

    /**
     * One long poll of the club directory since the given cursor. The answer is applied to the
     * state, and SheetStateHandler decides whether to rebuild and when to poll again.
     */
    public void loadEntries(final int requestGeneration, final String since) {
        if (!attached || requestGeneration != generation) {
            return;
        }
        final Splitter holder = new Splitter();
        // SyncResultHandler kind 0 applies the answer to the latest request (sortOrder) while nothing is pending.
        final SyncResultHandler done = new SyncResultHandler(() -> attached && requestGeneration == generation,
                circleState.sortOrder, circleState, new SheetStateHandler(requestGeneration, this));
        GameUtils.getDefaultState().enqueue(new ClubRequest(holder, since, 2),
                error -> done.combine(holder.pattern instanceof JSONObject ? holder.pattern : null, error));
    }

    /** Draws the screen again from the state. */
    public void rebuildContent() {
        contentLayer.removeAllViews();
        addImage(0, 0, DESIGN_WIDTH, DESIGN_HEIGHT, contentLayer, "window");
        addImage(40, 28, 120, 120, contentLayer, "emblem");
        addTextView(this, contentLayer, isCreating ? "创建亲友圈" : "亲友圈", 180, 40, 700, 90, 56f, true, accentColor, false, 0);
        TextView close = addTextView(this, contentLayer, "关闭", 1010, 40, 150, 80, 34f, false, accentColor, true, 0);
        close.setOnClickListener(v -> {
            hideKeyboard();
            if (getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) getParent()).removeView(this);
            }
        });
        String label = circleState.label;
        if (!TextUtils.isEmpty(label)) {
            addTextView(this, contentLayer, label, 60, 620, 1080, 60, 28f, false, Color.rgb(176, 70, 40), true, 0);
        }
        if (isCreating) {
            field(180, nameValue, "输入亲友圈名称 · 2–6字", true);
            addButton(this, contentLayer, "create", "创建", 300, 360, 260, 90, 36f, 0, new CircleActions(this, 3), 0);
            addButton(this, contentLayer, "back", "返回", 640, 360, 260, 90, 36f, 0, () -> {
                isCreating = false;
                circleState.label = null;
                rebuildContent();
                return UnitObject.INSTANCE;
            }, 0);
            return;
        }
        field(170, idInput, "输入六位亲友圈 ID", false);
        addButton(this, contentLayer, "join", "查找", 800, 170, 200, 90, 36f, 0, new CircleActions(this, 2), 0);
        List entries = circleState.entries instanceof List ? (List) circleState.entries : null;
        int y = 290;
        if (entries == null || entries.isEmpty()) {
            addTextView(this, contentLayer, circleState.loaded ? "还没有加入亲友圈" : "正在加载…", 60, y, 1080, 80, 32f, false, textColor, true, 0);
        } else {
            // Up to three rows fit above the buttons.
            for (int i = 0; i < entries.size() && i < 3; i++) {
                ClubEntryItem item = (ClubEntryItem) entries.get(i);
                String number = item.number != null ? item.number : item.id;
                String state = "joined".equals(item.state) ? "进入" : "found".equals(item.state) ? "申请加入" : "等待同意";
                TextView row = addTextView(this, contentLayer, item.name + "  ID " + number + "  ·  " + state,
                        60, y, 1080, 88, 32f, false, textColor, false, 0);
                GradientDrawable rowBackground = new GradientDrawable();
                rowBackground.setColor(Color.WHITE);
                rowBackground.setCornerRadius(14f);
                row.setBackground(rowBackground);
                row.setPadding(24, 0, 24, 0);
                row.setContentDescription(item.name);
                final ActionTask2 open = new ActionTask2(this, item, 4);
                row.setOnClickListener(v -> open.getValue());
                y += 100;
            }
        }
        addButton(this, contentLayer, "create", "创建亲友圈", 200, 600 - 10, 360, 0, 36f, 0, new CircleActions(this, 0), 0);
        addButton(this, contentLayer, "refresh", "刷新", 640, 600 - 10, 360, 0, 36f, 0, new CircleActions(this, 1), 0);
    }

    /** A field that opens the editor on tap. */
    private void field(int y, String value, String hint, boolean nameMode) {
        TextView field = addTextView(this, contentLayer, TextUtils.isEmpty(value) ? hint : value, 180, y, 600, 90, 34f, false,
                TextUtils.isEmpty(value) ? Color.argb(112, 39, 65, 94) : accentColor, false, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(14f);
        background.setStroke(2, Color.rgb(161, 196, 194));
        field.setBackground(background);
        field.setPadding(24, 0, 24, 0);
        field.setContentDescription(hint);
        field.setOnClickListener(new GroupEditClickListener(this, nameMode, 0));
    }

    /**
     * Closes the editor, keeping what was typed in the field it edits. Confirming an id starts the
     * lookup at once.
     */
    public void commitInput(boolean confirm) {
        Boolean mode = inputMode;
        if (mode == null) {
            return;
        }
        String text = nameInput != null ? nameInput.getText().toString() : "";
        if (mode) {
            nameValue = text;
        } else {
            idInput = text;
        }
        hideKeyboard();
        if (inputLayer != null) {
            removeView(inputLayer);
        }
        inputLayer = null;
        nameInput = null;
        inputMode = null;
        contentLayer.setVisibility(View.VISIBLE);
        rebuildContent();
        if (confirm && !mode) {
            new CircleActions(this, 2).getValue();
        }
    }

    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = nameInput != null ? nameInput : findFocus();
        if (manager != null && focused != null) {
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /** A sprite of the club entry art (SpriteLoader) at design position and size. */
    public ImageView addImage(int x, int y, int width, int height, FrameLayout parent, String name) {
        ImageView image = new ImageView(getContext());
        image.setImageBitmap(SpriteLoader.loadSprite(getContext(), name));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        parent.addView(image, frameParams(width, height, x, y));
        return image;
    }

    public static FrameLayout.LayoutParams frameParams(int width, int height, int x, int y) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        params.gravity = Gravity.TOP | Gravity.START;
        return params;
    }

    /**
     * A text at design position and size. The mask marks arguments left at their defaults: 128
     * regular weight, 256 the screen's text colour, 512 start-aligned.
     */
    public static TextView addTextView(FriendCircleView view, FrameLayout parent, String text, int x, int y, int width, int height,
                                       float size, boolean bold, int color, boolean center, int mask) {
        TextView label = new TextView(view.getContext());
        label.setText(text);
        label.setTypeface(view.bodyTypeface, (mask & 128) == 0 && bold ? Typeface.BOLD : Typeface.NORMAL);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        label.setTextColor((mask & 256) != 0 ? view.textColor : color);
        label.setGravity(((mask & 512) == 0 && center ? Gravity.CENTER_HORIZONTAL : Gravity.START) | Gravity.CENTER_VERTICAL);
        label.setIncludeFontPadding(false);
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(label, frameParams(width, height, x, y));
        return label;
    }

    /**
     * A button with a picture (club art NAME-button.png) under its text; a height of 0 takes 90.
     * The style and mask are kept for the callers' argument lists; the action runs on a tap.
     */
    public static FrameLayout addButton(FriendCircleView view, FrameLayout parent, String icon, String text, int x, int y, int width,
                                        int height, float size, int style, ValueProvider action, int mask) {
        int buttonHeight = height > 0 ? height : 90;
        FrameLayout button = new FrameLayout(view.getContext());
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(214, 236, 226));
        background.setCornerRadius(16f);
        background.setStroke(2, Color.rgb(121, 170, 150));
        button.setBackground(background);
        view.addImage(0, 0, width, buttonHeight, button, icon + "-button");
        TextView label = new TextView(view.getContext());
        label.setText(text);
        label.setTypeface(view.bodyTypeface, Typeface.BOLD);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        label.setTextColor(view.accentColor);
        label.setGravity(Gravity.CENTER);
        button.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        button.setClickable(true);
        button.setFocusable(true);
        button.setContentDescription(text);
        if (action != null) {
            button.setOnClickListener(v -> {
                if (v.isEnabled()) {
                    action.getValue();
                }
            });
        }
        parent.addView(button, frameParams(width, buttonHeight, x, y));
        return button;
    }

    /** The confirm button is usable only while the editor holds some text. */
    public static void updateButtonState(EditText editText, FrameLayout button) {
        boolean enabled = editText.getText().toString().trim().length() > 0;
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1f : 0.45f);
    }
}

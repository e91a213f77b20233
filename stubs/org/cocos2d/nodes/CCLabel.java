/* Stand-in for the cocos2d-android engine, which no registry serves: a text node, sized by android.graphics.Paint. */
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCSprite {
    public enum TextAlignment { LEFT, CENTER, RIGHT }

    private final Paint paint = new Paint();
    private final CGSize dimensions;
    private String string;

    private CCLabel(String text, CGSize dimensions, String font, float size) {
        super(new CCTexture2D(0, 0), null);
        this.dimensions = dimensions;
        paint.setTypeface(Typeface.create(font, Typeface.NORMAL));
        paint.setTextSize(size);
        setString(text);
    }

    public static CCLabel makeLabel(String text, String font, float size) {
        return new CCLabel(text, null, font, size);
    }

    public static CCLabel makeLabel(String text, CGSize dimensions, TextAlignment alignment, String font, float size) {
        // The alignment is ignored here, while the engine uses it to place the text inside the
        // given dimensions.
        return new CCLabel(text, dimensions, font, size);
    }

    /** Measures the text again; a label made with dimensions keeps them. */
    public void setString(String text) {
        string = text;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float width = dimensions != null ? dimensions.width : paint.measureText(text);
        float height = dimensions != null ? dimensions.height : metrics.descent - metrics.ascent;
        texture = new CCTexture2D(width, height);
        setTextureRect(0, 0, width, height, false);
    }

    public String getString() {
        return string;
    }

    public void setColor(ccColor3B color) {
        paint.setARGB(255, color.r, color.g, color.b);
    }
}

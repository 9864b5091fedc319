/*
 * Every public setter builds a JavaScript string and sends it through exec. Until onPageFinished,
 * exec stores each string in pending; that callback then marks the view ready, runs the stored
 * strings in their original order and tells the page-loaded listener. In the other direction, the
 * page calls the Bridge registered as RE, which turns the reports into listener calls on the UI
 * thread.
 */
package com.app.alescore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The plan editors' rich text field: a WebView holding one contenteditable page of its own. The
 * toolbar calls run document commands there; the page reports the HTML and the active styles back.
 * Calls made before the page has loaded are kept and run once it has.
 */
public class RichEditor extends WebView {

    /**
     * The names must match the upper-cased command names that st() in the page reports, because
     * onState maps them back by exact name.
     */
    public enum Type { BOLD, ITALIC, JUSTIFYLEFT, JUSTIFYCENTER, JUSTIFYRIGHT }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    /**
     * Both methods default to doing nothing, so an implementer overrides only the one it needs;
     * onPageFinished calls onPageLoaded(true) and then onPageLoadFinish.
     */
    public interface OnPageLoadedListener {
        default void onPageLoaded(boolean isReady) {
        }

        default void onPageLoadFinish() {
        }
    }

    /**
     * In the page, e is the editable div. st() sends the active commands as a comma-joined list.
     * ex() runs execCommand and then reports both the HTML and the state. fc() focuses e and, when
     * the selection lies outside it, moves the caret to its end. q() escapes &, " and < for use in
     * attributes. Typing reports HTML and state, while keyup and click report state only.
     */
    private static final String PAGE = "<html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width,user-scalable=no\">"
            + "<style>html,body{margin:0;height:100%}#e{min-height:100%;outline:0;word-wrap:break-word}"
            + "#e:empty:before{content:attr(placeholder);color:#999}img{max-width:100%}</style></head>"
            + "<body><div id=\"e\" contenteditable=\"true\"></div><script>"
            + "var e=document.getElementById('e');"
            + "function st(){var t=[];['bold','italic','justifyLeft','justifyCenter','justifyRight'].forEach("
            + "function(c){if(document.queryCommandState(c))t.push(c.toUpperCase());});RE.onState(t.join(','));}"
            + "function ex(c,v){document.execCommand(c,false,v);RE.onText(e.innerHTML);st();}"
            + "function fc(){e.focus();var s=window.getSelection();if(!s.rangeCount||!e.contains(s.anchorNode)){"
            + "var r=document.createRange();r.selectNodeContents(e);r.collapse(false);s.removeAllRanges();s.addRange(r);}}"
            + "function q(s){return s.replace(/&/g,'&amp;').replace(/\"/g,'&quot;').replace(/</g,'&lt;');}"
            + "e.addEventListener('input',function(){RE.onText(e.innerHTML);st();});"
            + "e.addEventListener('keyup',st);e.addEventListener('click',st);"
            + "</script></body></html>";

    /**
     * Holds scripts sent before the page finished loading; they are run in insertion order and
     * then cleared.
     */
    private final List<String> pending = new ArrayList<>();
    private boolean ready;
    private OnTextChangeListener mTextChangeListener;
    private OnDecorationStateListener mDecorationStateListener;
    private OnPageLoadedListener onPageLoadedListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // The name RE must match the RE.onText and RE.onState calls inside PAGE.
        addJavascriptInterface(new Bridge(), "RE");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // ready is set before the flush, so any later exec, including one made from the
                // listeners below, runs at once.
                ready = true;
                for (String js : pending) {
                    evaluateJavascript(js, null);
                }
                pending.clear();
                if (onPageLoadedListener != null) {
                    onPageLoadedListener.onPageLoaded(true);
                    onPageLoadedListener.onPageLoadFinish();
                }
            }
        });
        loadDataWithBaseURL("file:///android_asset/", PAGE, "text/html", "utf-8", null);
    }

    /**
     * Queues the script while the page is still loading; after that it runs directly, with its
     * result discarded.
     */
    private void exec(String js) {
        if (ready) {
            evaluateJavascript(js, null);
        } else {
            pending.add(js);
        }
    }

    public void setMTextChangeListener(OnTextChangeListener listener) {
        mTextChangeListener = listener;
    }

    public void setMDecorationStateListener(OnDecorationStateListener listener) {
        mDecorationStateListener = listener;
    }

    public void setOnPageLoadedListener(OnPageLoadedListener listener) {
        onPageLoadedListener = listener;
    }

    public void setHtml(String html) {
        // JSONObject.quote produces a double-quoted, escaped string literal. Null clears the
        // editor. Setting innerHTML fires no input event, so no text-change report follows.
        exec("e.innerHTML=" + JSONObject.quote(html == null ? "" : html) + ";");
    }

    public void setPlaceholder(String placeholder) {
        exec("e.setAttribute('placeholder'," + JSONObject.quote(placeholder == null ? "" : placeholder) + ");");
    }

    public void setEditorFontColor(String color) {
        exec("e.style.color=" + JSONObject.quote(color) + ";");
    }

    public void setEditorFontSize(int px) {
        // For example, 16 becomes e.style.fontSize='16px'.
        exec("e.style.fontSize='" + px + "px';");
    }

    public void setInputEnabled(boolean enabled) {
        // The boolean is joined as 'true' or 'false', the two values contentEditable takes here.
        exec("e.contentEditable='" + enabled + "';");
    }

    public void focusEditor() {
        requestFocus();
        // requestFocus gives the WebView focus on the Android side, and fc() then places focus and
        // the caret inside e.
        exec("fc();");
    }

    public void setBold() {
        // Each style command goes through ex, so both listeners hear the new HTML and state right
        // afterwards.
        exec("ex('bold',null);");
    }

    public void setItalic() {
        exec("ex('italic',null);");
    }

    public void setAlignLeft() {
        exec("ex('justifyLeft',null);");
    }

    public void setAlignCenter() {
        exec("ex('justifyCenter',null);");
    }

    public void setAlignRight() {
        exec("ex('justifyRight',null);");
    }

    public void insertImage(String url, String alt) {
        // Each value is escaped twice: quote makes a JavaScript literal, and q() escapes it as
        // HTML inside the attribute, so an alt of a"b ends up as alt="a&quot;b". The trailing br
        // leaves a line after the image.
        exec("ex('insertHTML','<img src=\"'+q(" + JSONObject.quote(url) + ")+'\" alt=\"'+q("
                + JSONObject.quote(alt == null ? "" : alt) + ")+'\"><br>');");
    }

    public void scrollToBottom() {
        exec("window.scrollTo(0,document.body.scrollHeight);");
    }

    /** Called by the page on the WebView's bridge thread; listeners are called on the UI thread. */
    private class Bridge {
        @JavascriptInterface
        public void onText(String html) {
            // post hands the call to the UI thread; the listener field is read when the runnable
            // runs.
            post(() -> {
                if (mTextChangeListener != null) {
                    mTextChangeListener.onTextChange(html);
                }
            });
        }

        @JavascriptInterface
        public void onState(String state) {
            List<Type> types = new ArrayList<>();
            // For example, "BOLD,ITALIC" gives [BOLD, ITALIC]. An empty report splits to one empty
            // name that matches no Type, so the list stays empty.
            for (String name : state.split(",")) {
                for (Type type : Type.values()) {
                    if (type.name().equals(name)) {
                        types.add(type);
                    }
                }
            }
            post(() -> {
                if (mDecorationStateListener != null) {
                    // The listener gets both the raw string and the parsed list.
                    mDecorationStateListener.onStateChangeListener(state, types);
                }
            });
        }
    }
}

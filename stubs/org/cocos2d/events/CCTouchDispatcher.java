/*
 * Stand-in for the cocos2d-android engine, which no registry serves: hands each touch of the view
 * first to the targeted delegates, lowest priority number first. The one whose ccTouchesBegan
 * returns true owns the rest of that touch, and if it swallows, nobody else sees it; the standard
 * delegates (running touch-enabled layers) get the other touches.
 */
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.protocols.CCTouchDelegateProtocol;

public class CCTouchDispatcher {
    private static final CCTouchDispatcher shared = new CCTouchDispatcher();

    private static class Handler {
        final CCTouchDelegateProtocol delegate;
        final int priority;
        final boolean swallows;

        Handler(CCTouchDelegateProtocol delegate, int priority, boolean swallows) {
            this.delegate = delegate;
            this.priority = priority;
            this.swallows = swallows;
        }
    }

    private final ArrayList<Handler> targeted = new ArrayList<Handler>();
    private final ArrayList<Handler> standard = new ArrayList<Handler>();
    private final ArrayList<Handler> claimed = new ArrayList<Handler>();

    public static CCTouchDispatcher sharedDispatcher() {
        return shared;
    }

    public void addTargetedDelegate(CCTouchDelegateProtocol delegate, int priority, boolean swallowsTouches) {
        add(targeted, new Handler(delegate, priority, swallowsTouches));
    }

    public void addDelegate(CCTouchDelegateProtocol delegate, int priority) {
        add(standard, new Handler(delegate, priority, false));
    }

    private static void add(ArrayList<Handler> list, Handler handler) {
        int i = 0;
        while (i < list.size() && list.get(i).priority <= handler.priority)
            i++;
        list.add(i, handler);
    }

    public void removeDelegate(CCTouchDelegateProtocol delegate) {
        targeted.removeIf(h -> h.delegate == delegate);
        standard.removeIf(h -> h.delegate == delegate);
        claimed.removeIf(h -> h.delegate == delegate);
    }

    /**
     * In this stub all pointers share one claimed list and multi-pointer actions such as
     * ACTION_POINTER_DOWN match no case, so they reach nobody; cocos2d instead keeps, for each
     * handler, the touches it claimed.
     */
    public void touches(MotionEvent event) {
        int action = event.getActionMasked();
        boolean swallowed = false;
        if (action == MotionEvent.ACTION_DOWN) {
            claimed.clear();
            for (Handler h : new ArrayList<Handler>(targeted)) {
                if (targeted.contains(h) && h.delegate.ccTouchesBegan(event)) {
                    claimed.add(h);
                    if (h.swallows) {
                        swallowed = true;
                        break;
                    }
                }
            }
        } else {
            for (Handler h : new ArrayList<Handler>(claimed)) {
                send(h.delegate, action, event);
                swallowed |= h.swallows;
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                claimed.clear();
        }
        if (!swallowed)
            for (Handler h : new ArrayList<Handler>(standard))
                if (standard.contains(h))
                    send(h.delegate, action, event);
    }

    private static void send(CCTouchDelegateProtocol delegate, int action, MotionEvent event) {
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            delegate.ccTouchesBegan(event);
            break;
        case MotionEvent.ACTION_MOVE:
            delegate.ccTouchesMoved(event);
            break;
        case MotionEvent.ACTION_UP:
            delegate.ccTouchesEnded(event);
            break;
        case MotionEvent.ACTION_CANCEL:
            delegate.ccTouchesCancelled(event);
            break;
        }
    }
}

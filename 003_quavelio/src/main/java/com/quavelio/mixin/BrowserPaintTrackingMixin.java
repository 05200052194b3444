/*
 * Marks an MCEF browser as painted through BrowserPaintTracker once a paint of the main view
 * reports at least one dirty rectangle.
 */
package com.quavelio.mixin;

import com.cinemamod.mcef.MCEFBrowser;
import com.quavelio.client.BrowserPaintTracker;

import java.awt.Rectangle;
import java.nio.ByteBuffer;

import org.cef.browser.CefBrowser;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 监听 MCEF 浏览器渲染回调，主 frame 出现脏区时将浏览器标记为已绘制。
 */
@Mixin(value = MCEFBrowser.class, remap = false)
public class BrowserPaintTrackingMixin {

    /**
     * Injected at RETURN, so the browser's own onPaint has finished with the buffer before the
     * tracker is told; the cast through Object is needed because the mixin class is not declared
     * as an MCEFBrowser.
     */
    @Inject(
        method = "onPaint(Lorg/cef/browser/CefBrowser;Z[Ljava/awt/Rectangle;Ljava/nio/ByteBuffer;II)V",
        at = @At("RETURN")
    )
    private void cnpcext$trackFirstPaint(CefBrowser browser, boolean popup, Rectangle[] dirtyRects,
                                         ByteBuffer buffer, int width, int height, CallbackInfo ci) {
        // Popup paints and paints with an empty dirty-rectangle array leave the tracker untouched.
        if (!popup && dirtyRects.length > 0) {
            BrowserPaintTracker.markPainted((MCEFBrowser) (Object) this);
        }
    }
}

/*
 * Draws the character sheet stored in a CompoundTag as three titled panels (identity, radar
 * profile, details), arranged by the available width. height(width) must use the same breakpoints
 * and sizes as render, because callers reserve that space. The stat radar is drawn as raw coloured
 * triangles in a single batch: grid lines become thin quads, and the score polygon becomes a fan
 * from the centre.
 */
package com.pritavex.nydoexpansion.client.ui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;

public final class NydoDossierRenderer {
    private record Area(int x, int y, int w, int h) {}

    /**
     * These are the sums of the layouts in render: 224 for one row, 224 + 8 + 196 = 428 for
     * medium, and 3 × 196 + 2 × 8 = 604 when stacked.
     */
    public static int height(int width) {
        return width >= 610 ? 224 : width >= 430 ? 428 : 604;
    }

    public static void render(GuiGraphics g, Font f, int x, int y, int w, CompoundTag d,
                              boolean loaded, int mouseX, int mouseY) {
        if (!loaded) {
            // The loading placeholder uses the same height, so content below does not shift once
            // data arrives.
            NydoPanel.draw(g, x, y, w, height(w), 0xF5201D17, 0xFF4C402E);
            NydoUiTheme.text(g, f, "Sincronizando sua ficha ninja…", x + 12, y + 14, w - 24, 0xFFB9AB91);
            return;
        }

        // Three columns when wide, two plus a full-width row when medium, stacked when narrow
        Area identity;
        Area profile;
        Area details;
        if (w >= 610) {
            // The two 8 px gaps come off first. At w = 700, 684 × 27 / 100 = 184 and 684 × 39 /
            // 100 = 266, and details gets 700 − 184 − 266 − 16 = 234, which absorbs the rounding.
            int left = (w - 16) * 27 / 100, middle = (w - 16) * 39 / 100;
            identity = new Area(x, y, left, 224);
            profile = new Area(x + left + 8, y, middle, 224);
            details = new Area(profile.x + middle + 8, y, w - left - middle - 16, 224);
        } else if (w >= 430) {
            // At w = 500, identity gets 492 × 43 / 100 = 211 and profile gets 500 − 211 − 8 = 281.
            // Details drops to a full-width row 8 px below.
            int left = (w - 8) * 43 / 100;
            identity = new Area(x, y, left, 224);
            profile = new Area(x + left + 8, y, w - left - 8, 224);
            details = new Area(x, y + 232, w, 196);
        } else {
            // In the stacked layout the radar panel comes first, and each panel is 196 tall.
            profile = new Area(x, y, w, 196);
            identity = new Area(x, y + 204, w, 196);
            details = new Area(x, y + 408, w, 196);
        }

        panel(g, f, identity, "Identidade");
        panel(g, f, profile, "Perfil shinobi");
        panel(g, f, details, "Detalhes ninja");

        NydoUiTheme.text(g, f, d.m_128461_("name"), identity.x + 12, identity.y + 32,
                identity.w - 24, 0xFFF0E5CE);
        // Leaves about 86 px on the right for the player model box, but never narrows labels below
        // 72 px.
        int labelW = Math.max(72, identity.w - 86);
        row(g, f, identity.x + 12, identity.y + 52, labelW, "Rank", translated(d.m_128461_("rankKey")));
        row(g, f, identity.x + 12, identity.y + 67, labelW, "Nível",
                Long.toString((long) Math.floor(d.m_128459_("level"))));
        row(g, f, identity.x + 12, identity.y + 82, labelW, "XP", NydoMenuContent.number(d.m_128459_("ninjaXp")));

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // The model is skipped when there is no local player, or when its anchor area has scrolled
        // above the top of the screen.
        if (player != null && identity.y + 108 > 0) {
            int cx = identity.x + identity.w - 34, cy = identity.y + 111;
            NydoPanel.draw(g, cx - 23, identity.y + 47, 46, 68, 0x55120F0B, 0xFF4C402E);
            // The final offsets are measured from the model anchor (35 px higher for y) to the
            // mouse, so they change as the cursor moves.
            InventoryScreen.m_274545_(g, cx, cy - 3, 24, cx - mouseX, cy - 35 - mouseY, player);
        }

        int vy = identity.y + 122;
        vital(g, f, identity.x + 12, vy, identity.w - 24, "Vida", d.m_128459_("health"), d.m_128459_("healthMax"), 0xFFDF7770);
        vital(g, f, identity.x + 12, vy + 23, identity.w - 24, "Chakra", d.m_128459_("chakra"), d.m_128459_("chakraMax"), 0xFF66BBD2);
        vital(g, f, identity.x + 12, vy + 46, identity.w - 24, "Senjutsu", d.m_128459_("senjutsu"), d.m_128459_("senjutsuMax"), 0xFF8CC390);
        // Only the 224 px identity panel has room for the clan row. In the stacked layout (196) it
        // is dropped, but the clan still appears in the details rows.
        if (identity.h > 200) {
            row(g, f, identity.x + 12, identity.y + 202, identity.w - 24, "Clã",
                    d.m_128441_("clanName") ? d.m_128461_("clanName") : d.m_128461_("clan"));
        }

        radar(g, f, profile, d.m_128465_("radarScores"));

        // Rows start 34 px below the panel top and step 15 px. Eleven rows put the last one at
        // +184, which fits the 196 px details panel.
        int y2 = details.y + 34;
        String[][] rows = {
                {"Clã", d.m_128441_("clanName") ? d.m_128461_("clanName") : d.m_128461_("clan")},
                {"Jutsus / dominados", d.m_128451_("learnedJutsus") + " / " + d.m_128451_("masteredJutsus")},
                {"Taijutsu XP", NydoMenuContent.number(d.m_128459_("taijutsuXp"))},
                {"Dano", NydoMenuContent.number(d.m_128459_("damage"))},
                {"Armadura", NydoMenuContent.number(d.m_128459_("armor"))},
                {"Velocidade", NydoMenuContent.number(d.m_128459_("speed"))},
                {"Veloc. ataque", NydoMenuContent.number(d.m_128459_("attackSpeed"))},
                {"Abates de mobs", Integer.toString(d.m_128451_("mobKills"))},
                {"Mortes", Integer.toString(d.m_128451_("deaths"))},
                {"Tempo jogado", d.m_128451_("playTimeTicks") / 1200 + " min"},
                {"Bijuu", d.m_128471_("jinchuriki") ? d.m_128461_("bijuu") : "—"}
        };
        for (String[] item : rows) {
            row(g, f, details.x + 12, y2, details.w - 24, item[0], item[1]);
            y2 += 15;
        }
    }

    private static String translated(String key) {
        // A blank key shows a dash instead of being passed through translation.
        return key.isBlank() ? "—" : Component.m_237115_(key).getString();
    }

    private static void panel(GuiGraphics g, Font f, Area a, String title) {
        NydoPanel.draw(g, a.x, a.y, a.w, a.h, 0xF5201D17, 0xFF4C402E);
        NydoUiTheme.text(g, f, title, a.x + 12, a.y + 12, a.w - 24, 0xFFE3BE69);
        // The divider at +25 separates the title from content, which starts around +32.
        g.m_280509_(a.x + 12, a.y + 25, a.x + a.w - 12, a.y + 26, 0xFF4C402E);
    }

    private static void row(GuiGraphics g, Font f, int x, int y, int w, String label, String value) {
        // The value gets whatever the label leaves, but at least 25 px. Then the label is limited
        // to what the fitted value leaves, so a long value can squeeze the label to zero width.
        int valueW = Math.max(25, w - f.m_92895_(label) - 8);
        String fitted = NydoUiTheme.fit(f, value, valueW);
        NydoUiTheme.text(g, f, label, x, y, Math.max(0, w - f.m_92895_(fitted) - 8), 0xFFB9AB91);
        g.m_280056_(f, fitted, x + w - f.m_92895_(fitted), y, 0xFFF0E5CE, false);
    }

    private static void vital(GuiGraphics g, Font f, int x, int y, int w, String label,
                              double value, double max, int color) {
        // Each vital takes 23 px: a text row and a bar 11 px below it.
        row(g, f, x, y, w, label, NydoMenuContent.number(value) + " / " + NydoMenuContent.number(max));
        NydoProgressBar.draw(g, x, y + 11, w, value, max, color);
    }

    // Hexagonal stat chart: six spokes, four rings, and the filled score polygon (scores clamped to 0..100)
    private static void radar(GuiGraphics g, Font f, Area a, int[] values) {
        // The centre sits 12 px lower to clear the panel title.
        int cx = a.x + a.w / 2, cy = a.y + a.h / 2 + 12;
        // Margins of 66 and 64 px leave room for the labels. A 281 × 224 panel gives min(107, 80)
        // = 80. Below 20 the whole chart, labels included, is skipped.
        int radius = Math.min((a.w - 66) / 2, (a.h - 64) / 2);
        if (radius < 20) return;

        // Flush pending GUI draws before submitting raw triangles
        g.m_280262_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        // Lines and the polygon all go into this one triangle buffer, which is uploaded once after
        // both loops.
        b.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
        Matrix4f m = g.m_280168_().m_85850_().m_252922_();

        double[] sx = new double[6], sy = new double[6];
        for (int i = 0; i < 6; i++) {
            // Spoke 0 points straight up, and each next spoke is 60° further, clockwise because
            // screen y grows downward.
            double ang = -Math.PI / 2 + i * Math.PI / 3;
            double dx = Math.cos(ang), dy = Math.sin(ang);
            // Missing entries count as 0, and 150 clamps to 1.0. The labels below still print the
            // raw, unclamped number.
            double value = i < values.length ? Math.min(100, Math.max(0, values[i])) / 100.0 : 0.0;
            sx[i] = cx + dx * radius * value;
            sy[i] = cy + dy * radius * value;
            line(b, m, cx, cy, cx + dx * radius, cy + dy * radius, 0x6658472A, 0.6);
            for (int ring = 1; ring <= 4; ring++) {
                double next = ang + Math.PI / 3;
                // Each pass draws the edge of every ring from spoke i to spoke i + 1 at ring/4 of
                // the radius. The outermost ring uses a stronger colour.
                line(b, m, cx + dx * radius * ring / 4, cy + dy * radius * ring / 4,
                        cx + Math.cos(next) * radius * ring / 4,
                        cy + Math.sin(next) * radius * ring / 4,
                        ring == 4 ? 0xFF806439 : 0x6658472A, 0.7);
            }
        }
        for (int i = 0; i < 6; i++) {
            int next = (i + 1) % 6;
            // The score polygon is filled as a fan of six triangles from the centre, then outlined
            // with 1.2 px edges.
            triangle(b, m, cx, cy, sx[i], sy[i], sx[next], sy[next], 0x885EADBD);
            line(b, m, sx[i], sy[i], sx[next], sy[next], 0xFFE3BE69, 1.2);
        }
        BufferUploader.m_231202_(b.m_231175_());
        RenderSystem.enableCull();
        RenderSystem.disableBlend();

        String[] labels = {"ATT", "DEF", "SPD", "CHK", "TAI", "TEC"};
        for (int i = 0; i < 6; i++) {
            double ang = -Math.PI / 2 + i * Math.PI / 3;
            // Labels sit 18 px beyond the radius horizontally but only 13 px vertically.
            int lx = cx + (int) (Math.cos(ang) * (radius + 18));
            int ly = cy + (int) (Math.sin(ang) * (radius + 13));
            String text = labels[i] + " " + (i < values.length ? values[i] : 0);
            g.m_280137_(f, text, lx, ly - 4, 0xFFF0E5CE);
        }
    }

    // Draws a segment as a thin quad (two triangles) of the given width
    private static void line(BufferBuilder b, Matrix4f m, double x1, double y1, double x2, double y2,
                             int color, double width) {
        double dx = x2 - x1, dy = y2 - y1, length = Math.hypot(dx, dy);
        // Near-zero segments are skipped, which happens for outline edges between two zero scores.
        if (length < 0.01) return;
        // A unit perpendicular scaled to half the width. A horizontal segment of width 1.2 is
        // offset ±0.6 in y.
        double px = -dy * width / length / 2.0, py = dx * width / length / 2.0;
        triangle(b, m, x1 + px, y1 + py, x1 - px, y1 - py, x2 - px, y2 - py, color);
        triangle(b, m, x1 + px, y1 + py, x2 - px, y2 - py, x2 + px, y2 + py, color);
    }

    private static void triangle(BufferBuilder b, Matrix4f m, double ax, double ay, double bx,
                                 double by, double cx, double cy, int color) {
        v(b, m, ax, ay, color);
        v(b, m, bx, by, color);
        v(b, m, cx, cy, color);
    }

    private static void v(BufferBuilder b, Matrix4f m, double x, double y, int c) {
        // Unpacks ARGB with unsigned shifts, so 0x885EADBD becomes r 94, g 173, b 189, a 136, at
        // depth 0.
        b.m_252986_(m, (float) x, (float) y, 0).m_6122_(c >>> 16 & 255, c >>> 8 & 255, c & 255, c >>> 24).m_5752_();
    }

    private NydoDossierRenderer() {}
}

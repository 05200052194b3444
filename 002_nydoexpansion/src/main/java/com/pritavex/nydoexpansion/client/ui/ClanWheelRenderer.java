/*
 * Turns profile clan data into wheel slices and draws the wheel panel: rings, slices, labels, hub,
 * pointer and an info column with spins, current clan, pending result and a status line. render
 * reads the rotation from a ClanWheelAnimation at the given time, and tooltip must receive that
 * same rotation so hit-testing matches what was drawn. Slice i starts at -PI/2 plus i slice widths
 * plus the rotation, a convention drawWheel, the label loop and tooltip all share. All wheel
 * geometry goes into one triangle buffer that is uploaded in a single draw.
 */
package com.pritavex.nydoexpansion.client.ui;

import com.pritavex.nydoexpansion.clan.ClanRouletteDefaults;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import org.joml.Matrix4f;

import static com.pritavex.nydoexpansion.client.ui.ClanWheelAnimation.TAU;
import static java.lang.Math.PI;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

public final class ClanWheelRenderer {
    /**
     * Builds the slice list from the server entries first, skipping blank ids and keeping only the
     * first of any repeated id; these slices are all marked known.
     */
    public static List<ClanWheelSlice> entries(CompoundTag d) {
        ListTag list = d.m_128437_("clanWheelEntries", 10);
        List<ClanWheelSlice> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag s = list.m_128728_(i);
            String id = s.m_128461_("id");
            if (!id.isBlank() && seen.add(id)) {
                out.add(new ClanWheelSlice(id, s.m_128461_("name"), s.m_128471_("available"), true));
            }
        }
        // Without server entries, fall back to the default clan ids with unknown availability.
        if (!d.m_128441_("clanWheelEntries")) for (String id : ClanRouletteDefaults.WEIGHTS.keySet()) {
            // Default names come from the id: comun gives Common Lineage, any other id is
            // capitalized plus Clan, e.g. hyuga gives Hyuga Clan, which label() shortens back to
            // Hyuga.
            out.add(new ClanWheelSlice(id, id.equals("comun") ? "Common Lineage" : Character.toUpperCase(id.charAt(0)) + id.substring(1) + " Clan", false, false));
        }
        // The pending result stays on the wheel even when the entry list lacks it.
        String p = d.m_128461_("pendingClanId");
        // Defaults are not recorded in seen, so noneMatch is needed as well; the added pending
        // slice is known but unavailable and is named by its id when no pending name is stored.
        if (!p.isBlank() && seen.add(p) && out.stream().noneMatch(s -> s.id().equals(p))) {
            out.add(new ClanWheelSlice(p, d.m_128461_("pendingClanName").isBlank() ? p : d.m_128461_("pendingClanName"), false, true));
        }
        // The returned list is unmodifiable.
        return List.copyOf(out);
    }

    /**
     * Linear search returning the first slice with that id, or -1 when none matches or the list is
     * empty.
     */
    public static int index(List<ClanWheelSlice> s, String id) {
        for (int i = 0; i < s.size(); i++) if (s.get(i).id().equals(id)) return i;
        return -1;
    }

    /**
     * A missing clanWheelUsable flag counts as usable; pending likewise treats a missing
     * clanPendingValid as valid, and permitted needs roulette enabled plus either no confirmed
     * clan or a reroll allowance.
     */
    public static boolean usable(CompoundTag d) { return !d.m_128441_("clanWheelUsable") || d.m_128471_("clanWheelUsable"); }
    public static boolean pending(CompoundTag d) {
        return !d.m_128461_("pendingClanId").isBlank() && (!d.m_128441_("clanPendingValid") || d.m_128471_("clanPendingValid"));
    }
    public static boolean permitted(CompoundTag d) {
        return d.m_128471_("rouletteEnabled") && (!d.m_128471_("clanConfirmed") || d.m_128471_("clanCanReroll"));
    }

    /**
     * Checks run in priority order and the first hit wins, so a running animation hides a reviewed
     * error and a pending result is reported before the spin count; reviewedError must not be
     * null.
     */
    public static String status(CompoundTag d, ClanWheelAnimation motion, boolean ready, String reviewedError) {
        if (!ready) return "Sincronizando perfil…";
        if (d.m_128471_("clanVisualWaitingAccept")) return "Confirmando sua linhagem…";
        if (motion.phase() == ClanWheelAnimation.Phase.WAITING) return "Aguardando o servidor…";
        if (motion.phase() == ClanWheelAnimation.Phase.SPINNING) return "O selo está girando…";
        if (!reviewedError.isBlank()) return reviewedError;
        if (d.m_128471_("clanVisualStale")) return "Aguardando atualização do servidor…";
        if (!d.m_128471_("rouletteEnabled")) return "Roleta desativada pelo servidor.";
        if (!permitted(d)) return "Clã confirmado. Sua linhagem está selada.";
        // A pending id that pending() rejects means the stored result was marked invalid.
        if (!d.m_128461_("pendingClanId").isBlank() && !pending(d)) return "Resultado indisponível. Gire novamente.";
        if (pending(d)) return d.m_128451_("clanSpins") > 0 ? "Resultado pronto. Aceite ou gire novamente." : "Sem spins restantes. Você ainda pode aceitar.";
        if (!usable(d)) return "Nenhum clã disponível no servidor.";
        if (d.m_128451_("clanSpins") <= 0) return "Sem spins. Use um pergaminho de clã.";
        if (d.m_128471_("clanRollBusy")) return "Aguarde um instante para continuar.";
        return "Seu próximo caminho começa com um spin.";
    }

    public static void render(GuiGraphics g, Font f, ClanWheelLayout l, int scroll, List<ClanWheelSlice> slices,
            ClanWheelAnimation motion, CompoundTag d, boolean ready, String reviewedError, long now) {
        // Scrolling moves everything vertically only; x positions stay fixed.
        int y = l.y() - scroll;
        int cy = l.cy() - scroll;
        int r = l.radius();
        NydoPanel.draw(g, l.x(), y, l.width(), l.height(), 0xf5201d17, 0xff4c402e);
        g.m_280024_(l.x() + 2, y + 2, l.x() + l.width() - 2, y + 28, 0xbb342034, 0x221d2133);
        NydoUiTheme.text(g, f, "ROLETA DE CLÃ", l.x() + 13, y + 10, l.width() - 80, 0xffe3be69);
        NydoPanel.draw(g, l.x() + l.width() - 58, y + 7, 46, 16, 0xff192c38, 0xff66bbd2);
        scaledText(g, f, (ready ? Integer.toString(d.m_128451_("clanSpins")) : "—") + " SPINS", l.x() + l.width() - 54, y + 12,
                40, 0xff66bbd2, 0.75f);

        double rotation = motion.angle(now);
        // Highlights the pending result if it is on the wheel, otherwise the current clan.
        int selected = index(slices, d.m_128461_("pendingClanId"));
        if (selected < 0) selected = index(slices, d.m_128461_("clan"));
        // Slice highlighting and the slice-colored info texts apply only once the wheel is idle
        // and the chosen clan is on it.
        boolean settled = motion.phase() == ClanWheelAnimation.Phase.IDLE && selected >= 0;
        // Fades linearly over 2.5 seconds after landing, e.g. 1000 ms later it is 0.6; a zero
        // landedAt means no reveal and so no pulse.
        double pulse = motion.landedAt() > 0L ? Math.max(0.0, 1.0 - (now - motion.landedAt()) / 2500.0) : 0.0;

        drawWheel(g, l.cx(), cy, r, slices, rotation, settled ? selected : -1, pulse, now);
        float ts = r >= 100 ? 0.85f : 0.65f;
        for (int i = 0; i < slices.size(); i++) {
            ClanWheelSlice slice = slices.get(i);
            // Middle of slice i: drawWheel's start angle plus half a slice width.
            double angle = -PI / 2 + (i + 0.5) * TAU / slices.size() + rotation;
            g.m_280168_().m_85836_();
            // Labels sit at 66% of the radius, between hub and rim.
            g.m_280168_().m_85837_(l.cx() + cos(angle) * r * .66, cy + sin(angle) * r * .66, 0);
            // Text runs along the radius and is turned half a turn on the left half so it never
            // reads upside down.
            g.m_280168_().m_252781_(Axis.f_252403_.m_252961_((float) (cos(angle) < 0 ? angle + PI : angle)));
            g.m_280168_().m_85841_(ts, ts, 1);
            // The fit width is divided by the scale so the scaled label stays within 62% of the
            // radius.
            String text = NydoUiTheme.fit(f, slice.label(), (int) (r * .62 / ts));
            // Known but unavailable clans are greyed; unknown ones keep their color.
            g.m_280056_(f, text, -f.m_92895_(text) / 2, -4, slice.available() || !slice.known() ? slice.color() : 0xff8f909e, true);
            g.m_280168_().m_85849_();
        }

        String hub = motion.phase() == ClanWheelAnimation.Phase.WAITING ? "…"
                : motion.phase() == ClanWheelAnimation.Phase.SPINNING ? "封" : "忍";
        // Wheels under radius 65 show only N; larger ones show the ellipsis while waiting and NY
        // otherwise.
        g.m_280137_(f, r < 65 ? "N" : hub.equals("…") ? hub : "NY", l.cx(), cy - 4, 0xffe3be69);

        String result = motion.phase() == ClanWheelAnimation.Phase.WAITING ? "AGUARDANDO O SERVIDOR"
                : motion.phase() == ClanWheelAnimation.Phase.SPINNING ? "SELANDO A LINHAGEM"
                : settled ? slices.get(selected).label() + " • " + slices.get(selected).rarity() : "ESCOLHA SEU CAMINHO";
        float rs = .7f;
        // Dividing by the 0.7 scale lets the scaled text span the full diameter; the x offset then
        // centres it under the wheel.
        String fitted = NydoUiTheme.fit(f, result, (int) (r * 2 / rs));
        scaledText(g, f, fitted, l.cx() - (int) (f.m_92895_(fitted) * rs / 2), cy + r + 12, r * 2,
                settled ? slices.get(selected).color() : 0xffb9ab91, rs);

        int ix = l.infoX();
        int iy = l.infoY() - scroll;
        int iw = l.infoWidth();
        NydoUiTheme.text(g, f, "SPINS DISPONÍVEIS", ix, iy, iw, 0xffb9ab91);
        scaledText(g, f, ready ? Integer.toString(d.m_128451_("clanSpins")) : "—", ix, iy + 12, iw, 0xff66bbd2, 1.8f);
        NydoUiTheme.text(g, f, "Clã atual", ix, iy + 37, iw, 0xffb9ab91);
        NydoUiTheme.text(g, f, d.m_128461_("clanCurrentName").isBlank() ? d.m_128461_("clan") : d.m_128461_("clanCurrentName"),
                ix, iy + 49, iw, 0xfff0e5ce);
        NydoPanel.draw(g, ix, iy + 65, iw, 49, 0xff272017, settled ? slices.get(selected).color() : 0xff4c402e);
        // While the animation is locked the pending name is withheld until the wheel settles.
        String pendingName = motion.locked() ? "Resultado em revelação…"
                : pending(d) ? "Clã sorteado: " + d.m_128461_("pendingClanName")
                : d.m_128471_("clanConfirmed") ? "Linhagem confirmada" : "Nenhum resultado pendente";
        NydoUiTheme.text(g, f, pendingName, ix + 8, iy + 74, iw - 16, settled ? slices.get(selected).color() : 0xfff0e5ce);
        String rarity = settled ? slices.get(selected).rarity() : "Escolha seu caminho shinobi";
        NydoUiTheme.text(g, f, rarity, ix + 8, iy + 89, iw - 16, settled ? slices.get(selected).color() : 0xffb9ab91);
        String state = status(d, motion, ready, reviewedError);
        scaledText(g, f, state, ix, iy + 116, iw, 0xffb9ab91, .75f);
        // Sits at iy + 198, inside the infoY + 206 height the layout reserves.
        scaledText(g, f, "O resultado fica salvo até sua escolha.", ix, iy + 198, iw, 0xffb9ab91, .7f);
    }

    /**
     * Returns an empty string for an empty wheel, a point over the hub (inside 27% of the radius)
     * or one beyond the rim plus 2 pixels.
     */
    public static String tooltip(ClanWheelLayout l, int scroll, List<ClanWheelSlice> slices, double rotation, int mx, int my) {
        double dx = mx - l.cx();
        double dy = my - (l.cy() - scroll);
        double d = Math.hypot(dx, dy);
        if (slices.isEmpty() || d < l.radius() * .27 || d > l.radius() + 2) return "";
        // Angle clockwise from the top pointer in the wheel's own frame; e.g. with 4 slices and
        // rotation 0, a point straight right of centre gives PI/2, so index 1.
        double local = ClanWheelAnimation.normalize(atan2(dy, dx) + PI / 2 - rotation);
        // The min keeps an angle that rounds to TAU from indexing past the last slice.
        ClanWheelSlice s = slices.get(Math.min(slices.size() - 1, (int) (local / (TAU / slices.size()))));
        return s.name() + "\nRaridade visual: " + s.rarity() + "\n" + s.description() + "\n"
                + (!s.known() ? "Disponibilidade não informada pelo servidor." : s.available() ? "Disponível para sorteio." : "Fora dos novos sorteios (peso zero ou clã removido).")
                + "\nAs fatias ilustram os clãs, não suas chances.";
    }

    /**
     * Translating before scaling keeps x and y in unscaled pixels; fitting to w / scale keeps the
     * drawn width within w, and push/pop leave the caller's pose unchanged.
     */
    private static void scaledText(GuiGraphics g, Font f, String t, int x, int y, int w, int color, float scale) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0);
        g.m_280168_().m_85841_(scale, scale, 1);
        g.m_280056_(f, NydoUiTheme.fit(f, t, (int) (w / scale)), 0, 0, color, false);
        g.m_280168_().m_85849_();
    }

    /** Draws the wheel from triangles: outer rings, slices, tick marks, hub, seal dots and pointer. */
    private static void drawWheel(GuiGraphics g, int cx, int cy, int r, List<ClanWheelSlice> slices, double rotation,
            int selected, double pulse, long now) {
        g.m_280262_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Culling is off so every triangle draws regardless of its winding.
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
        // Vertices use the current pose, so any translation or scale on the GuiGraphics stack
        // applies to the wheel.
        Matrix4f m = g.m_280168_().m_85850_().m_252922_();
        ring(b, m, cx, cy, r + 8, r + 5, 0x5568522f);
        ring(b, m, cx, cy, r + 5, r + 3, 0xff9d7d53);
        ring(b, m, cx, cy, r + 3, r, 0xff302719);
        // Triangles paint in buffer order, later over earlier: slices over rings, then ticks,
        // pulse, hub, seal dots and pointer on top.
        for (int i = 0; i < slices.size(); i++) {
            ClanWheelSlice s = slices.get(i);
            // Slices are dimmed to 17% of their color, 37% when selected; known but unavailable
            // clans become dark grey.
            int color = s.available() || !s.known() ? shade(s.color(), i == selected ? .37f : .17f) : 0xff242531;
            double a = -PI / 2 + i * TAU / slices.size() + rotation, z = a + TAU / slices.size();
            // Slices start at 22% of the radius; the hub disc at 26%, drawn later, hides their
            // inner ends.
            sector(b, m, cx, cy, r * .22, r, a, z, color);
            // Thin dark edge at the start of each slice so neighbouring slices stay apart.
            sector(b, m, cx, cy, r - 2, r, a, a + .014, 0xbb99815b);
            // Extra inner band for the legendary clans.
            if (s.id().equals("uchiha") || s.id().equals("kaguya")) sector(b, m, cx, cy, r - 5, r - 2, a + .025, z - .025, shade(s.color(), .75f));
            // The selected slice gets a full-color band along the rim.
            if (i == selected) sector(b, m, cx, cy, r - 4, r, a + .01, z - .01, s.color());
        }
        // The 60 ticks ignore the rotation, so they stay fixed while the wheel turns; every fifth
        // is longer and gold.
        for (int i = 0; i < 60; i++) {
            double a = TAU * i / 60;
            sector(b, m, cx, cy, r + 4, r + (i % 5 == 0 ? 8 : 6), a, a + .015, i % 5 == 0 ? 0xffe3be69 : 0x885c7183);
        }
        // Alpha is pulse times 110, e.g. 55 at half strength; the ring starts 6 pixels further out
        // and shrinks toward the rim as it fades.
        if (pulse > 0) ring(b, m, cx, cy, r + 10 + pulse * 6, r + 8 + pulse * 6, (int) (pulse * 110) << 24 | 0xd6a6f5);
        disc(b, m, cx, cy, r * .26, 0xffbc955c);
        disc(b, m, cx, cy, r * .24, 0xff19150f);
        ring(b, m, cx, cy, r * .20, r * .185, 0xff4c402e);
        // Three seal dots orbit the hub once every 12 seconds.
        double seal = now % 12000 / 12000.0 * TAU;
        for (int i = 0; i < 3; i++) {
            double a = seal + TAU * i / 3;
            disc(b, m, cx + cos(a) * r * .17, cy + sin(a) * r * .17, Math.max(1.5, r * .025), 0xffdaae70);
        }
        // Two stacked triangles form the pointer above the rim, tip pointing down to cy - r + 10.
        triangle(b, m, cx, cy - r + 10, cx - 6, cy - r - 8, cx + 6, cy - r - 8, 0xffe3be69);
        triangle(b, m, cx, cy - r + 5, cx - 3, cy - r - 5, cx + 3, cy - r - 5, 0xffcc788b);
        // The whole buffer is drawn at once; cull and blend are then restored.
        BufferUploader.m_231202_(b.m_231175_());
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }
    /**
     * Scales each RGB channel by f and forces alpha to 255, e.g. 0xfff27280 at 0.17 gives red 41,
     * green 19, blue 21.
     */
    private static int shade(int c, float f) { return 255 << 24 | (int) (((c >>> 16) & 255) * f) << 16 | (int) (((c >>> 8) & 255) * f) << 8 | (int) ((c & 255) * f); }

    /**
     * Color is unpacked as ARGB, so the top byte becomes vertex alpha.
     */
    private static void vertex(BufferBuilder b, Matrix4f m, double x, double y, int c) { b.m_252986_(m, (float) x, (float) y, 0).m_6122_((c>>>16)&255, (c>>>8)&255, c&255, c>>>24).m_5752_(); }

    private static void triangle(BufferBuilder b, Matrix4f m, double ax, double ay, double bx, double by, double cx, double cy, int c) { vertex(b,m,ax,ay,c); vertex(b,m,bx,by,c); vertex(b,m,cx,cy,c); }

    /**
     * A disc is a full-turn sector from radius 0, whose inner triangle corners collapse onto the
     * centre.
     */
    private static void disc(BufferBuilder b, Matrix4f m, double cx, double cy, double r, int c) { sector(b,m,cx,cy,0,r,0,TAU,c); }

    private static void ring(BufferBuilder b, Matrix4f m, double cx, double cy, double outer, double inner, int c) { sector(b,m,cx,cy,inner,outer,0,TAU,c); }

    /** Splits the arc into chords about 5 pixels long on the outer edge, two triangles each. */
    private static void sector(BufferBuilder b, Matrix4f m, double cx, double cy, double inner, double outer, double start, double end, int color) {
        // Chord count is outer arc length over 5, at least one: a full rim at radius 100 needs
        // ceil(628.3 / 5) = 126 quads, while the 0.014 rad edge strip still gets one.
        int parts = Math.max(1, (int) Math.ceil((end - start) * outer / 5.0));
        for (int i = 0; i < parts; i++) {
            double a = start + (end - start) * i / parts, z = start + (end - start) * (i + 1) / parts;
            double ax = cx + cos(a) * inner, ay = cy + sin(a) * inner, bx = cx + cos(a) * outer, by = cy + sin(a) * outer;
            double cx2 = cx + cos(z) * outer, cy2 = cy + sin(z) * outer, dx = cx + cos(z) * inner, dy = cy + sin(z) * inner;
            // Each chord becomes an inner-to-outer quad split along its diagonal into two
            // triangles.
            triangle(b, m, ax, ay, bx, by, cx2, cy2, color);
            triangle(b, m, ax, ay, cx2, cy2, dx, dy, color);
        }
    }

    private ClanWheelRenderer() {}
}

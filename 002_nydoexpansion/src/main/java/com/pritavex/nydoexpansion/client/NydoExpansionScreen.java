/*
 * Draws a tabbed profile menu whose contents come from server snapshots tagged with this screen's
 * session value. The client requests a snapshot every 20 ticks, and accept replaces data and calls
 * m_232761_ so layoutCards rebuilds cards and buttons from it. Every button goes through
 * sendAction, which refuses to act while locked, not ready, busy with the roulette, or holding
 * data older than 5 s. A clan action records the token, spin count and pending id;
 * receiveWheelSnapshot checks the next snapshot against them and either lands the wheel animation
 * or aborts through finishWait, and tick aborts after 8 s. Each tab keeps its own scroll offset,
 * and positionButtons reapplies scroll, visibility and enabled state on every tick.
 */
package com.pritavex.nydoexpansion.client;

import com.pritavex.nydoexpansion.client.ui.ClanWheelAnimation;
import com.pritavex.nydoexpansion.client.ui.ClanWheelLayout;
import com.pritavex.nydoexpansion.client.ui.ClanWheelRenderer;
import com.pritavex.nydoexpansion.client.ui.ClanWheelSlice;
import com.pritavex.nydoexpansion.client.ui.NydoButton;
import com.pritavex.nydoexpansion.client.ui.NydoDisclosureButton;
import com.pritavex.nydoexpansion.client.ui.NydoDossierRenderer;
import com.pritavex.nydoexpansion.client.ui.NydoLayout;
import com.pritavex.nydoexpansion.client.ui.NydoMenuContent;
import com.pritavex.nydoexpansion.client.ui.NydoPackRenderer;
import com.pritavex.nydoexpansion.client.ui.NydoPanel;
import com.pritavex.nydoexpansion.client.ui.NydoSectionCard;
import com.pritavex.nydoexpansion.client.ui.NydoTooltip;
import com.pritavex.nydoexpansion.client.ui.NydoUiTheme;
import com.pritavex.nydoexpansion.client.ui.SkillConstellationWidget;
import com.pritavex.nydoexpansion.network.ModNetwork;
import com.pritavex.nydoexpansion.network.TrainingActionPacket;
import com.pritavex.nydoexpansion.network.TreeActionPacket;
import com.pritavex.nydoexpansion.network.UiSnapshotPacket;
import com.pritavex.nydoexpansion.network.UiSnapshotRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/**
 * Geometry fields (frame, content, bottom) are set only in m_7856_ and read by layout, input and
 * drawing code, so they hold zeros until it has run.
 */
public final class NydoExpansionScreen extends Screen {
    public NydoExpansionScreen() {
        super(Component.m_237113_("Nydo Expansion"));
    }

    /**
     * Clamps the tab index into the valid range: with 11 tabs, 15 becomes 10 and -3 becomes 0.
     */
    public NydoExpansionScreen(int initialTab) {
        this();
        tab = Math.max(0, Math.min(NydoMenuContent.TABS.length - 1, initialTab));
    }

    /**
     * The value is fixed when the screen is constructed; accept drops any snapshot whose session
     * differs, so replies to another screen instance's requests are ignored.
     */
    private final long session = System.nanoTime();
    private CompoundTag data = new CompoundTag();
    private int tab;
    private List<NydoSectionCard> cards = List.of();
    /**
     * Holds one scroll offset per tab, so switching tabs and coming back restores the earlier
     * position.
     */
    private final int[] savedScroll = new int[NydoMenuContent.TABS.length];
    private int frameX, frameY, frameWidth, frameHeight;
    private int contentX, contentY, contentWidth, bottom;
    /**
     * requestTicks counts down to the next snapshot request, and actionLockTicks blocks further
     * actions for 15 ticks after each send.
     */
    private int scroll, maxScroll, requestTicks, actionLockTicks;
    private int resetConfirmationStage;
    private boolean ready;
    private boolean draggingScrollbar;
    /**
     * y is the unscrolled content coordinate, and positionButtons subtracts scroll from it. When
     * local is true, the button's active state depends only on enabled; the three-argument form
     * sets local to false.
     */
    private record PlacedButton(NydoButton button, int y, boolean enabled, boolean local) {
        PlacedButton(NydoButton button, int y, boolean enabled) { this(button, y, enabled, false); }
    }
    private final List<PlacedButton> actionButtons = new ArrayList<>();
    private final ClanWheelAnimation wheel = new ClanWheelAnimation();
    private ClanWheelLayout wheelLayout;
    private List<ClanWheelSlice> wheelSlices = List.of();
    private String waitingAction = "";
    private String animatedResult = "";
    private String wheelError = "";
    /**
     * A zero UUID stands for "no token", both here and as the fallback when a snapshot carries
     * none.
     */
    private UUID waitingToken = new UUID(0, 0);
    private UUID visualToken = new UUID(0, 0);
    private int waitingSpins;
    private int soundSlice = -1;
    private String waitingPending = "";
    private long waitingAt;
    private long lastWheelClick;
    private long lastUpdate;
    /**
     * Monotonic milliseconds used for wheel timing and snapshot staleness. Feedback expiry and the
     * tab indicator use currentTimeMillis instead, so values from the two clocks must not be
     * compared.
     */
    private static long now() { return System.nanoTime() / 1_000_000L; }
    private long tabChanged = System.currentTimeMillis();

    /**
     * True while a clan request awaits the server's reply, or while the wheel animation itself
     * reports locked.
     */
    private boolean rouletteLocked() { return !waitingAction.isBlank() || wheel.locked(); }

    private SkillConstellationWidget skillView;
    /**
     * Keyed by button identity so that two buttons with equal labels stay distinct. Values such as
     * "destination:3" stay the same across rebuilds and are used to find the same button again.
     */
    private final Map<NydoButton, String> focusKeys = new IdentityHashMap<>();
    private String savedFocusLabel = "";

    private String feedback = "";
    private long feedbackUntil;

    /**
     * Computes the frame and content rectangles, adds the navigation and close buttons, lays out
     * the current tab, then refocuses the button that had focus before. The nav column is 116 px
     * wide when the frame is at least 580 px, else 96; for a frame width of 600, contentWidth =
     * 600 - 116 - 42 = 442.
     */
    @Override protected void m_7856_() {
        // Read before focusKeys is cleared, because the lookup below uses keys from the new
        // buttons.
        String focusedLabel = savedFocusLabel;
        focusKeys.clear();
        NydoLayout layout = NydoLayout.of(f_96543_, f_96544_);
        frameWidth = layout.width(); frameHeight = layout.height(); frameX = layout.x(); frameY = layout.y();
        int navWidth = frameWidth >= 580 ? 116 : 96;
        contentX = frameX + navWidth + 24;
        contentY = frameY + 48;
        contentWidth = frameWidth - navWidth - 42;
        bottom = layout.bottom();
        int y = frameY + 32;
        // Shares the nav height among tabs, capped at 22. For example, 220 px with 11 tabs gives
        // 220 / 11 - 2 = 18.
        int h = Math.min(22, (bottom - y) / NydoMenuContent.TABS.length - 2);
        // Fixed display order of the tabs; every entry must be a valid index into both TABS and
        // SUBTITLES.
        for (int target : new int[]{0, 8, 9, 10, 1, 2, 3, 4, 5, 6, 7}) {
            final int destination = target;
            NydoButton b = m_142416_(new NydoButton(frameX + 12, y, navWidth, h, NydoMenuContent.TABS[target],
                    destination == tab ? -1851799 : -4609135, NydoMenuContent.SUBTITLES[target], p -> selectTab(destination)));
            b.selected(destination == tab);
            focusKeys.put(b, "destination:" + destination);
            y += h + 2;
        }
        m_142416_(new NydoButton(frameX + frameWidth - 29, frameY + 7, 18, 16, "×", -1851799,
                "Fechar menu (Esc)", p -> m_7379_()));
        layoutCards();
        // Only buttons marked visible and active (the f_93624_ and f_93623_ flags that
        // positionButtons maintains) can take restored focus.
        if (!focusedLabel.isBlank()) {
            for (GuiEventListener child : m_6702_()) {
                if (child instanceof NydoButton button && button.f_93624_ && button.f_93623_ && focusIdentity(button).equals(focusedLabel)) {
                    m_7522_(button);
                    break;
                }
            }
        }
        // requestTicks is zero only before the first request, since tick resets it to 20 whenever
        // it sends one; rebuilds therefore add no extra requests.
        if (requestTicks == 0) requestSnapshot();
    }

    @Override protected void m_232761_() {
        // Stores the focused button's identity so a later m_7856_ can find its replacement among
        // the rebuilt buttons.
        savedFocusLabel = m_7222_() instanceof NydoButton button ? focusIdentity(button) : "";
        super.m_232761_();
    }

    /**
     * Buttons without a registered key fall back to their label text, so two such buttons with
     * equal labels share one identity.
     */
    private String focusIdentity(NydoButton button) { return focusKeys.getOrDefault(button, "label:" + button.m_6035_().getString()); }

    /**
     * Saves the old tab's scroll and restores the new tab's. The restored value is clamped later,
     * when layoutCards calls setScroll with the new maxScroll.
     */
    private void selectTab(int next) {
        if (tab == next) return;
        savedScroll[tab] = scroll;
        tab = next;
        scroll = savedScroll[tab];
        tabChanged = System.currentTimeMillis();
        m_232761_();
    }

    /**
     * Tab 9 hosts the skill widget with no cards and no scrolling. Other tabs place cards
     * round-robin into one or two columns, each column tracking its own next y, and build an
     * action button grid inside each card.
     */
    private void layoutCards() {
        actionButtons.clear();
        cards = tab == 9 ? List.of() : NydoMenuContent.build(tab, data, ready, resetConfirmationStage);
        if (tab == 9) {
            if (skillView == null) skillView = new SkillConstellationWidget(this::sendAction);
            // The widget may act only under the same freshness rule that sendAction checks: no
            // lock, ready, and an update within 5000 ms.
            skillView.configure(contentX, contentY, contentWidth - 7, bottom - contentY, data, ready, actionLockTicks == 0 && ready && now() - lastUpdate <= 5000L);
            m_142416_(skillView);
            maxScroll = 0;
            scroll = 0;
            return;
        }
        NydoLayout.of(f_96543_, f_96544_);
        // Uses two columns at a content width of 650 or more, or on tab 8 from 430 up. At 500 px,
        // tab 8 gets two columns and tab 3 gets one.
        int columns = contentWidth < 650 && (tab != 8 || contentWidth < 430) ? 1 : 2;
        int gap = 10;
        // The 7 px subtracted leave room for the scrollbar strip. For a width of 700 with two
        // columns: (700 - 7 - 10) / 2 = 341.
        int cw = (contentWidth - 7 - (columns - 1) * gap) / columns;
        int firstY = contentY;
        // Pushes the cards below the dossier block drawn at the top of tab 0.
        if (tab == 0) {firstY += NydoDossierRenderer.height(contentWidth - 7) + 14; }
        if (tab == 10) {
            // Reserves 252 px for the pack header; the quick button at contentY + 213 sits inside
            // that space.
            firstY += 22 + 14 + 216;
            NydoButton quick = m_142416_(new NydoButton(contentX + 14, contentY + 242 - 29, Math.min(180, contentWidth - 35), 20, "Editar Jutsu Pack", -1851799,
                    "Organizar os pergaminhos no inventário nativo", p -> sendAction(new NydoSectionCard.Action("Editar Jutsu Pack", "", "jutsu_pack", 0, true))));
            // The quick button is enabled only when the snapshot reports a quickCapacity above
            // zero.
            actionButtons.add(new PlacedButton(quick, contentY + 242 - 29, ready && data.m_128469_("jutsuPack").m_128451_("quickCapacity") > 0));
        }
        wheelLayout = null;
        if (tab == 2) {
            wheelLayout = ClanWheelLayout.of(contentX, contentY, contentWidth - 7, bottom - contentY);
            layoutWheelButtons();
            // Cards start 10 px below the wheel area.
            firstY = contentY + wheelLayout.height() + 10;
        }
        int[] columnY = new int[columns]; Arrays.fill(columnY, firstY);
        for (int index = 0; index < cards.size(); index++) {
            var card = cards.get(index);
            // Columns are chosen by index, not by height: cards 0, 2, 4 go left and 1, 3 go right.
            int column = index % columns;
            card.x = contentX + column * (cw + gap);
            card.y = columnY[column];
            // Every card is drawn expanded, without a disclosure toggle.
            card.disclosure = false; card.expanded = true;
            columnY[column] += card.measure(f_96547_, cw) + gap;
            int buttonY = card.y + card.actionTop(f_96547_);
            for (int actionIndex = 0; actionIndex < card.actions.size(); actionIndex++) {
                var action = card.actions.get(actionIndex);
                // Splits the card's inner width among actionColumns with 6 px gaps, and rows are
                // 27 px apart. A 341 px card with two columns gives buttons (341 - 24 - 6) / 2 =
                // 155 px wide, and the third action starts the second row.
                int buttonWidth = (card.width - 24 - (card.actionColumns - 1) * 6) / card.actionColumns;
                int by = buttonY + (actionIndex / card.actionColumns) * 27;
                var button = m_142416_(new NydoButton(card.x + 12 + (actionIndex % card.actionColumns) * (buttonWidth + 6), by,
                        buttonWidth, 22, action.label(), card.accent, action.hint(), p -> sendAction(action)));
                // The key comes from packet and value, so focus survives a rebuild even when the
                // label text changes.
                focusKeys.put(button, "action:" + action.packet() + ":" + action.value());
                actionButtons.add(new PlacedButton(button, by, action.enabled()));
            }
        }
        // The tallest column's end, minus the trailing gap, minus bottom; a column ending at 620
        // with gap 10 and bottom 500 allows 110 px of scroll.
        maxScroll = Math.max(0, Arrays.stream(columnY).max().orElse(firstY) - gap - bottom);
        setScroll(scroll);
    }

    private void layoutWheelButtons() {
        // The wheel buttons also need the server-side busy flag clear and the renderer's
        // permission check to pass.
        boolean canAct = ready && !rouletteLocked()
                && !data.m_128471_("clanRollBusy") && ClanWheelRenderer.permitted(data);
        boolean pending = ClanWheelRenderer.pending(data);
        // A roll also requires at least one spin; when a result is already pending, the same
        // packet is labelled as a re-roll.
        addWheelButton(pending ? "GIRAR NOVAMENTE" : "GIRAR", "clan_roll", wheelLayout.buttonY(),
                -10044462, "Consome 1 spin. A animação revela o resultado do servidor.",
                canAct && data.m_128451_("clanSpins") > 0 && ClanWheelRenderer.usable(data));
        // Accept is enabled only when a pending result exists.
        addWheelButton("ACEITAR", "clan_accept", wheelLayout.buttonY() + 28, -1851799,
                "Confirma o resultado pendente; não gasta outro spin.", canAct && pending);
    }

    /**
     * Wheel buttons go into actionButtons so they scroll and lock like card buttons.
     */
    private void addWheelButton(String label, String packet, int y, int accent, String hint, boolean enabled) {
        NydoSectionCard.Action action = new NydoSectionCard.Action(label, hint, packet, 0, enabled);
        NydoButton button = m_142416_(new NydoButton(wheelLayout.infoX(), y, wheelLayout.infoWidth(), 23,
                label, accent, hint, p -> sendAction(action)));
        actionButtons.add(new PlacedButton(button, y, enabled));
    }

    /**
     * Rebuilds the slices from data and points the wheel at the pending clan, else the current
     * clan, else slice 0. It skips realigning when the slice ids are unchanged and the pointer
     * already rests on the target, so the wheel does not snap needlessly.
     */
    private void alignWheel() {
        List<ClanWheelSlice> next = ClanWheelRenderer.entries(data);
        int i = ClanWheelRenderer.index(next, data.m_128461_("pendingClanId"));
        if (i < 0) i = ClanWheelRenderer.index(next, data.m_128461_("clan"));
        boolean unchanged = next.stream().map(ClanWheelSlice::id).toList().equals(wheelSlices.stream().map(ClanWheelSlice::id).toList())
                && ClanWheelAnimation.underPointer(wheel.angle(now()), next.size()) == Math.max(0, i);
        wheelSlices = next;
        if (!wheelSlices.isEmpty() && !unchanged) wheel.align(Math.max(0, i), wheelSlices.size());
    }

    /**
     * Ends a clan wait without a landing. An empty message clears the wheel error, and the wheel
     * is realigned to the snapshot's state.
     */
    private void finishWait(String message) {
        waitingAction = "";
        wheel.cancel(now());
        wheelError = message;
        data.m_128379_("clanVisualWaitingAccept", false);
        alignWheel();
    }

    /**
     * A changed roll token while waiting means the server handled the request. A roll counts as
     * successful when spins fell by exactly one and a result is pending; an accept counts as
     * successful when the clan is confirmed, nothing is pending and the clan equals the id pending
     * at send time. Any other change aborts with a notice.
     */
    private void receiveWheelSnapshot() {
        // A snapshot without a token compares as the zero UUID.
        UUID token = data.m_128403_("clanRollToken") ? data.m_128342_("clanRollToken") : new UUID(0, 0);
        // While the token still equals the one recorded at send time, nothing changes here and the
        // wait continues until tick's 8 s timeout.
        if (!waitingAction.isBlank() && !token.equals(waitingToken)) {
            // With waitingSpins 3, a successful roll must report clanSpins 2.
            if (waitingAction.equals("clan_roll") && data.m_128451_("clanSpins") == waitingSpins - 1 && ClanWheelRenderer.pending(data)) {
                wheelSlices = ClanWheelRenderer.entries(data);
                int i = ClanWheelRenderer.index(wheelSlices, data.m_128461_("pendingClanId"));
                if (i >= 0) {
                    // Starts the landing on slice i; tick announces the result once the animation
                    // reports it has finished.
                    wheel.land(i, wheelSlices.size(), now());
                    animatedResult = data.m_128461_("pendingClanId");
                    visualToken = token;
                    waitingAction = "";
                    wheelError = "";
                } else finishWait("Resultado atualizado. Reabra o menu para conferir.");
            } else if (waitingAction.equals("clan_accept") && data.m_128471_("clanConfirmed")
                    && data.m_128461_("pendingClanId").isBlank() && data.m_128461_("clan").equals(waitingPending)) {
                finishWait("");
                feedback = "Clã confirmado: " + data.m_128461_("clanCurrentName");
                feedbackUntil = System.currentTimeMillis() + 5_000L;
                f_96541_.m_240477_().m_168785_(Component.m_237113_(feedback));
            } else finishWait("Perfil atualizado pelo servidor. Confira o resultado.");
        } else if (waitingAction.isBlank() && wheel.phase() == ClanWheelAnimation.Phase.SPINNING) {
            // During a landing, a later snapshot must still carry the same pending id, token and
            // pending state; otherwise the animation is cancelled.
            if (!data.m_128461_("pendingClanId").equals(animatedResult) || !token.equals(visualToken) || !ClanWheelRenderer.pending(data)) finishWait("Perfil atualizado pelo servidor.");
        } else if (!rouletteLocked()) alignWheel();
        // Recomputed after each snapshot because accept replaces data, which would otherwise lose
        // this client-side flag.
        data.m_128379_("clanVisualWaitingAccept", waitingAction.equals("clan_accept"));
    }

    /**
     * Ignores input while actions are locked, before the first snapshot, during a roulette wait,
     * or when the last update is more than 5000 ms old.
     */
    private void sendAction(NydoSectionCard.Action action) {
        if (actionLockTicks > 0 || !ready || rouletteLocked() || now() - lastUpdate > 5000L) return;
        // Handled locally: no packet is sent, and nothing happens when quickCapacity is zero.
        if (action.packet().equals("jutsu_pack")) {
            if (data.m_128469_("jutsuPack").m_128451_("quickCapacity") > 0) {
                JutsuPackBridge.open();
                actionLockTicks = 15;
                feedback = "Abrindo o Jutsu Pack…";
                feedbackUntil = System.currentTimeMillis() + 5_000L;
            }
            return;
        }
        // Splits "skill:abc" into the kind "skill" and the id "abc". Without a treeNonce in the
        // snapshot, the action is dropped silently.
        if (action.packet().startsWith("attribute:") || action.packet().startsWith("skill:")) {
            int colon = action.packet().indexOf(':');
            if (!data.m_128403_("treeNonce")) return;
            ModNetwork.CHANNEL.sendToServer(new TreeActionPacket(action.packet().substring(0, colon),
                    action.packet().substring(colon + 1), data.m_128342_("treeNonce")));
            actionLockTicks = 15;
            return;
        }
        // Clan actions carry the roll token; later reset confirmations carry the reset token.
        ModNetwork.CHANNEL.sendToServer(new TrainingActionPacket(action.packet(), action.value(),
                (action.packet().equals("clan_roll") || action.packet().equals("clan_accept")) && data.m_128403_("clanRollToken")
                ? data.m_128342_("clanRollToken") : action.packet().equals("character_reset") && action.value() > 1 && data.m_128403_("resetToken")
                ? data.m_128342_("resetToken") : new UUID(0, 0)));
        // Training actions take the same 15-tick lock as tree actions.
        actionLockTicks = 15;
        // Records the state that receiveWheelSnapshot compares against the next reply.
        if (action.packet().equals("clan_roll") || action.packet().equals("clan_accept")) {
            waitingAction = action.packet();
            waitingToken = data.m_128403_("clanRollToken") ? data.m_128342_("clanRollToken") : new UUID(0, 0);
            waitingSpins = data.m_128451_("clanSpins"); waitingPending = data.m_128461_("pendingClanId"); waitingAt = now();
            wheelError = "";
            // Scrolls to the top so the spinning wheel is in view.
            if (action.packet().equals("clan_roll")) { wheel.request(now()); setScroll(0); }
            // Rebuilds at once so the wheel buttons are disabled, since rouletteLocked is now
            // true.
            data.m_128379_("clanVisualWaitingAccept", action.packet().equals("clan_accept")); m_232761_();
        }
        // Intermediate reset steps report their step number, e.g. value 2 shows "Confirmação 2/3";
        // value 3 or more reports the final request.
        if (action.packet().equals("character_reset")) {
            feedback = action.value() >= 3 ? "Reset solicitado ao servidor." : "Confirmação " + action.value() + "/3 enviada.";
            m_232761_();
        } else feedback = "Solicitado: " + action.label() + ". Resultado no chat.";
        feedbackUntil = System.currentTimeMillis() + 5_000L;
        // Applies the new lock to the buttons immediately instead of waiting for the next tick.
        positionButtons();
        if (action.packet().equals("meditation")) m_7379_();
    }

    /**
     * Order matters: data is replaced before receiveWheelSnapshot and the reset stage read from
     * it, and the rebuild comes last so the layout sees both.
     */
    public void accept(UiSnapshotPacket packet) {
        if (packet.session() == session) {
            ready = true; lastUpdate = now(); data = packet.data().m_6426_(); receiveWheelSnapshot();
            resetConfirmationStage = data.m_128451_("resetStage"); m_232761_();
        }
    }

    /**
     * Restarts the 20-tick countdown that tick uses to repeat the request.
     */
    private void requestSnapshot() {
        ModNetwork.CHANNEL.sendToServer(new UiSnapshotRequest(session));
        requestTicks = 20;
    }

    @Override public void m_86600_() {
        // Closes through m_7379_ as soon as f_96541_, its f_91074_ or m_91403_() is missing.
        if (f_96541_ == null || f_96541_.f_91074_ == null || f_96541_.m_91403_() == null) { m_7379_(); return; }
        if (--requestTicks <= 0) requestSnapshot();
        // A clan request unanswered for 8 s ends the wait with a notice, and the buttons are
        // rebuilt.
        if (!waitingAction.isBlank() && now() - waitingAt > 8_000L) { finishWait("Sem resposta ao pedido. Atualize o menu e veja o chat."); m_232761_(); }
        // When wheel.tick reports true, the slices are refreshed, the pending result is announced
        // in the status line and through the f_96541_ call below, and the layout is rebuilt.
        if (wheel.tick(now())) {
            List<ClanWheelSlice> refreshed = ClanWheelRenderer.entries(data);
            // Realigns only if the set of slice ids changed; otherwise the list is swapped in
            // place, so the landed position stays put.
            if (!refreshed.stream().map(ClanWheelSlice::id).toList().equals(wheelSlices.stream().map(ClanWheelSlice::id).toList()))
                alignWheel(); else wheelSlices = refreshed;
            int i = ClanWheelRenderer.index(wheelSlices, data.m_128461_("pendingClanId"));
            if (i >= 0) {
                feedback = "Clã sorteado: " + wheelSlices.get(i).label() + " • " + wheelSlices.get(i).rarity();
                feedbackUntil = System.currentTimeMillis() + 5_000L;
                f_96541_.m_240477_().m_168785_(Component.m_237113_(feedback));
            }
            m_232761_();
        }
        // Plays a click each time a new slice passes the pointer, at most once per 120 ms.
        if (wheel.phase() == ClanWheelAnimation.Phase.SPINNING && tab == 2 && !wheelSlices.isEmpty()) {
            int slice = ClanWheelAnimation.underPointer(wheel.angle(now()), wheelSlices.size());
            if (slice != soundSlice && now() - lastWheelClick >= 120L) {
                soundSlice = slice; lastWheelClick = now();
                f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12490_.m_203334_(), 1.4F, 0.08F));
            }
        }
        // Rebuilds when the lock expires so the buttons pick up the enabled state again.
        if (actionLockTicks > 0 && --actionLockTicks == 0) m_232761_();
        // Runs every tick so buttons also follow changes in the 5 s staleness rule and the
        // roulette lock.
        positionButtons();
        if (tab == 9 && skillView != null) {
            skillView.setCanAct(actionLockTicks == 0 && ready && now() - lastUpdate <= 5_000L);
        }
    }

    /**
     * Clamps through NydoLayout.clampScroll against maxScroll and stores the result as the current
     * tab's saved offset.
     */
    private void setScroll(int value) {
        scroll = NydoLayout.clampScroll(value, maxScroll);
        savedScroll[tab] = scroll;
        positionButtons();
    }

    /**
     * A button is marked visible only when it lies fully inside the content area. Focus is dropped
     * from any hidden or inactive button so the keyboard cannot trigger it.
     */
    private void positionButtons() {
        for (PlacedButton placed : actionButtons) {
            NydoButton button = placed.button;
            button.m_253211_(placed.y - scroll);
            button.f_93624_ = NydoLayout.fullyVisible(button.m_252907_(), button.m_93694_(), contentY, bottom);
            // && binds tighter than ||, so local buttons ignore the global lock and staleness
            // checks.
            button.f_93623_ = placed.enabled && (placed.local || actionLockTicks == 0 && ready && !rouletteLocked() && now() - lastUpdate <= 5_000L);
            if (m_7222_() == button && (!button.f_93624_ || !button.f_93623_)) m_7522_(null);
        }
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 1711867909);
        NydoPanel.draw(g, frameX, frameY, frameWidth, frameHeight, tab == 9 ? -234352361 : -99282161, tab == 9 ? -11819832 : -1851799);
        NydoPanel.draw(g, frameX + 3, frameY + 3, frameWidth - 6, frameHeight - 6, 1578773, -11780050);
        NydoUiTheme.text(g, f_96547_, "Nydo Expansion", frameX + 12, frameY + 11, frameWidth / 2, -1851799);
        if (ready) NydoUiTheme.text(g, f_96547_, data.m_128461_("name") + " · Nv. " + (long) Math.floor(data.m_128459_("level")),
                frameX + frameWidth / 2, frameY + 11, frameWidth / 2 - 36, -4609135);
        int accent = tab == 9 ? -11819832 : NydoMenuContent.COLORS[tab];
        NydoUiTheme.text(g, f_96547_, NydoMenuContent.TABS[tab], contentX, contentY - 15, contentWidth, accent);
        if (contentWidth >= 420 || tab == 8) NydoUiTheme.text(g, f_96547_, tab == 8
                ? "Pontos: " + data.m_128469_("attributes").m_128451_("available") + " • Gastos: " + data.m_128469_("attributes").m_128454_("spent")
                : NydoMenuContent.SUBTITLES[tab], contentX + 100, contentY - 15, contentWidth - 107, -4609135);
        g.m_280588_(contentX, contentY, contentX + contentWidth, bottom);
        // Written into data each frame so renderers given data can show the stale state.
        data.m_128379_("clanVisualStale", ready && now() - lastUpdate > 5_000L);
        if (tab == 2 && wheelLayout != null) ClanWheelRenderer.render(g, f_96547_, wheelLayout, scroll, wheelSlices, wheel, data, ready, wheelError, now());
        if (tab == 0) NydoDossierRenderer.render(g, f_96547_, contentX, contentY - scroll, contentWidth - 7, data, ready, mouseX, mouseY);
        if (tab == 10) NydoPackRenderer.render(g, f_96547_, contentX, contentY - scroll, contentWidth - 7, data, ready);
        // Skips cards lying entirely outside the visible content area.
        for (NydoSectionCard card : cards) if (card.y - scroll < bottom && card.y - scroll + card.height > contentY) card.render(g, f_96547_, scroll);
        g.m_280618_();
        int indicator = (int) (Math.min(1.0, (System.currentTimeMillis() - tabChanged) / 160.0) * Math.min(90, contentWidth));
        g.m_280509_(contentX, contentY - 5, contentX + contentWidth - 7, contentY - 4, -11780050);
        if (maxScroll > 0) {
            // The knob is proportional to the visible share, minimum 16 px. With a span of 300 and
            // maxScroll 600: knob = 300*300/900 = 100; at scroll 300, knobY = contentY +
            // 200*300/600 = contentY + 100.
            int heightSpan = bottom - contentY, knob = Math.max(16, heightSpan * heightSpan / (heightSpan + maxScroll));
            int knobY = contentY + (heightSpan - knob) * scroll / maxScroll;
            g.m_280509_(contentX + contentWidth - 4, contentY, contentX + contentWidth - 1, bottom, -11780050);
            g.m_280509_(contentX + contentWidth - 4, knobY, contentX + contentWidth - 1, knobY + knob, accent);
        }
        g.m_280509_(frameX + 9, bottom + 5, frameX + frameWidth - 9, bottom + 6, -11780050);
        // Status priority: not ready, then stale, then a per-tab hint; feedback overrides all of
        // these until feedbackUntil.
        String status = !ready ? "Sincronizando perfil…" : now() - lastUpdate > 5_000L ? "Aguardando atualização do servidor…"
                : tab == 0 ? "Hexágono: escala fixa de 100; valores reais nas legendas." : "Escolha uma área no menu à esquerda.";
        if (System.currentTimeMillis() < feedbackUntil) status = feedback;
        NydoUiTheme.text(g, f_96547_, status, frameX + 12, bottom + 10, frameWidth - 24, -4609135);
        // Widgets are drawn after the panels, and the tooltips below are drawn after the widgets
        // so they appear on top.
        super.m_88315_(g, mouseX, mouseY, partial);
        if (tab == 10 && ready && mouseY >= contentY && mouseY < bottom) NydoPackRenderer.tooltip(g, f_96547_, contentX, contentY - scroll, contentWidth - 7, data, mouseX, mouseY);
        if (tab == 2 && wheelLayout != null && mouseY >= contentY && mouseY < bottom && mouseX >= contentX && mouseX < contentX + contentWidth) {
            String tip = ClanWheelRenderer.tooltip(wheelLayout, scroll, wheelSlices, wheel.angle(now()), mouseX, mouseY);
            if (!tip.isBlank()) NydoTooltip.draw(g, f_96547_, tip, mouseX, mouseY, f_96543_, f_96544_, -1851799);
            int iy = wheelLayout.infoY() - scroll;
            // The info rows between 65 and 114 px below infoY describe the pending result, and
            // only while the roulette is not locked.
            if (mouseX >= wheelLayout.infoX() && mouseX < wheelLayout.infoX() + wheelLayout.infoWidth()
                    && mouseY >= iy + 65 && mouseY < iy + 114) {
                int i = ClanWheelRenderer.index(wheelSlices, data.m_128461_("pendingClanId"));
                if (i >= 0 && !rouletteLocked()) {
                    ClanWheelSlice c = wheelSlices.get(i);
                    NydoTooltip.draw(g, f_96547_, c.name() + "\nRaridade visual: " + c.rarity()
                            + "\n" + c.description() + "\n" + (c.available() ? "Disponível para novos sorteios."
                            : "Este resultado pendente ainda pode ser aceito."), mouseX, mouseY, f_96543_, f_96544_, c.color());
                }
            }
        }
        // Only the first hovered or focused button with a hint shows its tooltip; disclosure
        // buttons are skipped.
        for (GuiEventListener child : m_6702_()) {
            if (child instanceof NydoButton button && !(button instanceof NydoDisclosureButton) && button.f_93624_
                    && (button.m_5953_(mouseX, mouseY) || button.m_93696_()) && !button.hint().isBlank()) {
                NydoTooltip.draw(g, f_96547_, button.m_6035_().getString() + "\n" + button.hint(), mouseX, mouseY, f_96543_, f_96544_, button.accent()); break;
            }
        }
    }

    /**
     * The skill widget gets the wheel first. Elsewhere in the content area each notch scrolls 28
     * px, and a positive direction moves the view up.
     */
    @Override public boolean m_6050_(double x, double y, double direction) {
        if (tab == 9 && skillView != null && skillView.m_6050_(x, y, direction)) return true;
        if (x >= contentX && x <= contentX + contentWidth && y >= contentY && y <= bottom) {
            setScroll(scroll - (int) (direction * 28));
            return true;
        }
        return super.m_6050_(x, y, direction);
    }

    /**
     * A left click in the 7 px strip at the content's right edge starts a scrollbar drag, but only
     * when there is something to scroll.
     */
    @Override public boolean m_6375_(double x, double y, int button) {
        if (button == 0 && maxScroll > 0 && x >= contentX + contentWidth - 7 && x <= contentX + contentWidth && y >= contentY && y <= bottom) {
            draggingScrollbar = true;
            scrollTo(y);
            return true;
        }
        return super.m_6375_(x, y, button);
    }

    /**
     * Maps the pointer so the knob's centre follows it. With track 300, knob 100 and maxScroll
     * 600, y = contentY + 150 gives (150 - 50) * 600 / 200 = 300. Math.max(1, ...) avoids division
     * by zero when the knob fills the track.
     */
    private void scrollTo(double y) {
        int track = bottom - contentY, knob = Math.max(16, track * track / (track + maxScroll));
        setScroll((int) (((y - contentY - knob / 2.0) * maxScroll) / Math.max(1, track - knob)));
    }

    /**
     * While a scrollbar drag is active, drag events move the scroll instead of reaching the
     * widgets.
     */
    @Override public boolean m_7979_(double x, double y, int button, double deltaX, double deltaY) {
        if (draggingScrollbar) { scrollTo(y); return true; }
        return super.m_7979_(x, y, button, deltaX, deltaY);
    }
    /**
     * Any button release ends the drag, and the event is still passed on.
     */
    @Override public boolean m_6348_(double x, double y, int button) {
        draggingScrollbar = false; return super.m_6348_(x, y, button);
    }

    /**
     * The skill widget receives keys while it is focused, and always receives Escape, before the
     * page keys are handled.
     */
    @Override public boolean m_7933_(int key, int scanCode, int modifiers) {
        // 256 = Escape
        if (tab == 9 && skillView != null && (skillView.m_93696_() || key == 256)
                && skillView.m_7933_(key, scanCode, modifiers)) return true;
        // 267 = Page Down, 266 = Page Up
        if (key == 267 || key == 266) {
            // Pages by the viewport height minus 25, at least 30; a 300 px viewport pages by 275.
            setScroll(scroll + (key == 267 ? 1 : -1) * Math.max(30, bottom - contentY - 25)); return true;
        }
        // 268 = Home, 269 = End
        if (key == 268) { setScroll(0); return true; }
        if (key == 269) { setScroll(maxScroll); return true; }
        return super.m_7933_(key, scanCode, modifiers);
    }

    @Override public boolean m_7043_() { return false; }
}

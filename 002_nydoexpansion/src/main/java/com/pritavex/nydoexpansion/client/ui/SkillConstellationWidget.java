/*
 * Draws and drives an interactive skill-tree graph inside a GUI widget. configure() rebuilds the
 * graph from an NBT snapshot. Nature nodes are placed from sent coordinates, technique nodes are
 * fanned out around their nature, and edges link branches and listed parents. A category filter
 * plus zoom and pan state decide which nodes show and where, through visible(), sx() and sy();
 * rendering, hit testing and every input handler share these. Wide widgets show the canvas and a
 * details column side by side, while narrow ones swap between the canvas and a full-size details
 * view. The learn callback fires only for an available technique while canAct is set.
 */
package com.pritavex.nydoexpansion.client.ui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

public final class SkillConstellationWidget extends AbstractWidget {
    /**
     * Colours are packed as ARGB ints, and vertex() unpacks them in that order.
     */
    public static final int CYAN = 0xFF4BA4C8;
    public static final int BACKGROUND = 0xF2081117;
    public static final int TEXT = 0xFFD6E3E8;
    public static final int MUTED = 0xFF9FB9C4;
    public static final int GOLD = 0xFFE0C75D;
    /**
     * Receives the learn request built by activate(); this widget never changes skill state
     * itself.
     */
    private final Consumer<NydoSectionCard.Action> learn;
    /**
     * x and y are model coordinates centred near the origin, and sx()/sy() scale them by zoom and
     * offset them by pan. color is inherited by a technique from its nature root, and nature marks
     * root nodes.
     */
    private record Node(String id, CompoundTag data, double x, double y, int color, boolean nature) {}
    /**
     * prerequisite is true for edges made from a "parents" list, which get a thicker line and an
     * arrowhead; false edges are root-to-branch links.
     */
    private record Edge(String from, String to, boolean prerequisite) {}
    /**
     * Insertion order matters: natures go in first, then techniques by family in TreeMap order,
     * and arrow-key navigation walks this order.
     */
    private final Map<String, Node> nodes = new LinkedHashMap<>();
    private final List<Edge> edges = new ArrayList<>();
    private final List<String> categories = new ArrayList<>();
    /**
     * Holds the "nature:"-prefixed ids that stay visible under the current filter; updateFilter()
     * refills it.
     */
    private final Set<String> filterNatures = new HashSet<>();
    private CompoundTag skills = new CompoundTag();
    private String selected = "";
    /**
     * fitted is reset when the size changes so the next configure() refits. detailOpen only
     * changes the layout when the widget is narrow.
     */
    private String filter = ""; private double zoom = .65, panX, panY; private boolean fitted, ready, canAct, dragging, detailOpen;
    /**
     * mouseX and mouseY are cached each frame so button() can compute hover without taking pointer
     * arguments.
     */
    private int lastWidth, lastHeight, detailScroll, mouseX, mouseY;

    public SkillConstellationWidget(Consumer<NydoSectionCard.Action> learn) {
        super(0, 0, 1, 1, Component.m_237113_("Árvore de jutsus"));
        this.learn = learn;
    }

    /**
     * Meant to be called again whenever a new snapshot arrives: it clears and rebuilds nodes,
     * edges and categories, but keeps the selection, filter, zoom and pan when they still apply.
     */
    public void configure(int x, int y, int w, int h, CompoundTag snapshot, boolean ready, boolean canAct) {
        m_252865_(x); m_253211_(y); m_93674_(w); setHeight(h); this.ready = ready; this.canAct = canAct;
        skills = snapshot.m_128469_("skills"); nodes.clear(); edges.clear(); categories.clear();
        // Nature nodes are placed from the coordinates sent in the snapshot.
        ListTag natures = skills.m_128437_("natures", 10);
        for (int i = 0; i < natures.size(); i++) {
            CompoundTag n = natures.m_128728_(i);
            // Sent coordinates are shifted by (150, 180) and scaled by 1.8, so a nature sent at
            // x=250 lands at model x=(250-150)*1.8=180.
            nodes.put("nature:" + n.m_128461_("id"), new Node("nature:" + n.m_128461_("id"), n,
                    (n.m_128451_("x") - 150) * 1.80D, (n.m_128451_("y") - 180) * 1.80D,
                    n.m_128451_("color"), true));
        }
        ListTag techniques = skills.m_128437_("nodes", 10);
        // TreeMap keeps families in sorted order, so fallback roots are numbered the same way on
        // every rebuild.
        Map<String, List<CompoundTag>> groups = new TreeMap<>();
        for (int i = 0; i < techniques.size(); i++) {
            CompoundTag n = techniques.m_128728_(i);
            String category = n.m_128461_("category");
            if (!categories.contains(category)) categories.add(category);
            String family = n.m_128461_("nature");
            // A technique without a nature is grouped under its category name, which then acts as
            // a synthetic nature id.
            if (family.isBlank()) family = category;
            groups.computeIfAbsent(family, ignored -> new ArrayList<>()).add(n);
        }
        Collections.sort(categories);
        int fallback = 0;
        for (var entry : groups.entrySet()) {
            String rootId = "nature:" + entry.getKey();
            Node root = nodes.get(rootId);
            // Families with no matching nature in the snapshot get a made-up cyan root, placed in
            // a two-column grid to the right. For example, fallback 0 sits at (420,-200), 1 at
            // (580,-200) and 2 at (420,-30).
            if (root == null) {
                CompoundTag d = new CompoundTag();
                d.m_128359_("id", entry.getKey()); d.m_128359_("name", entry.getKey()); d.m_128359_("category", entry.getKey());
                root = new Node(rootId, d, 420 + ((fallback % 2) * 160), -200 + ((fallback / 2) * 170), CYAN, true);
                nodes.put(rootId, root); fallback++;
            }
            List<CompoundTag> children = entry.getValue();
            // Sorting by "order", then id, keeps the layout stable between snapshots whatever
            // order the list arrives in.
            children.sort(Comparator.comparingInt((CompoundTag n) -> n.m_128451_("order")).thenComparing(n -> n.m_128461_("id")));
            // Children radiate outward from their own nature node, in rows of up to four
            // spread sideways across the outward direction.
            double angle = Math.atan2(root.y, root.x); double ux = Math.cos(angle), uy = Math.sin(angle);
            for (int i = 0; i < children.size(); i++) {
                // Each group of four sits one ring further out, and count is the size of the
                // current ring. For example, with six children, i=5 has radius 191, count 2 and
                // side (1-0.5)*58=29, so the last two sit at ±29 across the outward axis.
                CompoundTag n = children.get(i); double radius = 115 + ((i / 4) * 76);
                int count = Math.min(4, children.size() - ((i / 4) * 4));
                double side = ((i % 4) - ((count - 1) / 2.0D)) * 58D;
                String id = n.m_128461_("id");
                nodes.put(id, new Node(id, n, root.x + ux * radius - uy * side, root.y + uy * radius + ux * side, root.color, false));
                edges.add(new Edge(rootId, id, false));
            }
        }
        for (Node node : nodes.values()) {
            ListTag parents = node.data.m_128437_("parents", 8);
            for (int i = 0; i < parents.size(); i++) {
                // Nature parents name other natures and get the "nature:" prefix, while technique
                // parents are raw technique ids. A parent that is not in the graph adds no edge.
                String parent = (node.nature ? "nature:" : "") + parents.m_128778_(i);
                if (nodes.containsKey(parent)) edges.add(new Edge(parent, node.id, true));
            }
        }
        // Drops a selection whose node vanished from the new snapshot, so details never read a
        // missing node.
        if (!selected.isBlank() && !nodes.containsKey(selected)) { selected = ""; detailOpen = false; }
        if (!filter.isBlank() && !categories.contains(filter)) filter = "";
        // The size check runs before lastWidth and lastHeight are overwritten.
        if (lastWidth != w || lastHeight != h) fitted = false; lastWidth = w; lastHeight = h;
        updateFilter();
        if (!fitted && !nodes.isEmpty()) {
            // Narrow layouts never fit the unfiltered graph. They pick the selected node's
            // category, or else the first sorted category, before the first fit.
            if (!wide() && filter.isBlank() && !categories.isEmpty()) {
                Node e=nodes.get(selected); String c=e==null?"":e.data.m_128461_("category");
                filter=categories.contains(c)?c:categories.get(0);
            }
            fit();
        }
    }
    public void setCanAct(boolean value) { canAct = value; }
    private boolean wide() { return f_93618_ >= 520; }
    private int canvasWidth() { return wide() ? f_93618_ - 198 : f_93618_; }
    /**
     * Buttons are at least 52 px wide in a strip that leaves 68 px for the zoom buttons, capped at
     * one per category plus "Todas". Width 300 gives (300-68)/52=4 columns.
     */
    private int filterColumns() { return Math.max(1, Math.min(categories.size() + 1, (f_93618_ - 68) / 52)); }
    private int filterWidth() { return (f_93618_ - 68) / filterColumns(); }
    /**
     * Ceiling of (categories+1)/columns; for example, 5 categories in 4 columns make 6 buttons and
     * (5+4)/4=2 rows.
     */
    private int filterRows() { return (categories.size() + filterColumns()) / filterColumns(); }
    private int canvasY() { return m_252907_() + 21 + filterRows() * 19; }
    /**
     * The canvas fills whatever lies below the header and filter rows, but never less than 32 px.
     */
    private int canvasHeight() { return Math.max(32, f_93619_ - (canvasY() - m_252907_())); }
    private void updateFilter() {
        // An empty filter leaves the set empty, and visible() then shows everything without
        // reading it.
        filterNatures.clear(); if (filter.isBlank()) return;
        for (Node n : nodes.values()) if (!n.nature && filter.equals(n.data.m_128461_("category"))) {
            String family=n.data.m_128461_("nature"); filterNatures.add("nature:"+(family.isBlank()?n.data.m_128461_("category"):family));
        }
        // Adds the nature parents of every collected nature repeatedly until a pass adds nothing,
        // so combined natures also bring in the natures they are made from. Ids not in nodes are
        // kept but not expanded.
        boolean changed; do { changed=false; for(String id:new ArrayList<>(filterNatures)){ Node n=nodes.get(id); if(n==null)continue; ListTag p=n.data.m_128437_("parents",8); for(int i=0;i<p.size();i++) changed|=filterNatures.add("nature:"+p.m_128778_(i)); } } while(changed);
    }
    private boolean visible(Node n) { return filter.isBlank()||(n.nature?filterNatures.contains(n.id):filter.equals(n.data.m_128461_("category"))); }
    private int sx(Node n) { return (int) (m_252754_() + canvasWidth() / 2.0D + panX + n.x * zoom); }
    private int sy(Node n) { return (int) (canvasY() + canvasHeight() / 2.0D + panY + n.y * zoom); }
    /**
     * Fits the bounding box of the visible nodes into the canvas. For example, canvasWidth 400 and
     * a span of 704 give (400-48)/704=0.5, unless the height term is smaller; the result is
     * clamped to [0.01, 1.3]. Pan then centres the box, lifted 8 px.
     */
    private void fit() {
        updateFilter();
        List<Node> shown=nodes.values().stream().filter(this::visible).toList();
        if(shown.isEmpty())return;
        double left=shown.stream().mapToDouble(Node::x).min().orElse(0),right=shown.stream().mapToDouble(Node::x).max().orElse(1),top=shown.stream().mapToDouble(Node::y).min().orElse(0),bottom=shown.stream().mapToDouble(Node::y).max().orElse(1);
        zoom=Math.max(.01,Math.min(1.3,Math.min((canvasWidth()-48)/Math.max(1,right-left),(canvasHeight()-(wide()?58:30))/Math.max(1,bottom-top)))); panX=-(left+right)/2*zoom; panY=-(top+bottom)/2*zoom-8; fitted=true;
    }
    /**
     * Uses the translated nameKey, then the raw name, then the upper-cased id. A translation that
     * comes back equal to its key counts as missing.
     */
    private String name(Node n) { String key=n.data.m_128461_("nameKey"); String value=key.isBlank()?n.data.m_128461_("name"):Component.m_237115_(key).getString(); return value.isBlank()||value.equals(key)?n.data.m_128461_("id").toUpperCase(Locale.ROOT):value; }
    private boolean known(Node n) { return n.nature?n.data.m_128471_("owned"):n.data.m_128461_("status").startsWith("APRENDIDO"); }
    /**
     * Node radius follows zoom within 4..12 px; zoom 0.5 gives 11.
     */
    private int radius() { return (int) Math.max(4, Math.min(12, zoom * 22)); }
    private Node hit(double x, double y) {
        // Only points at least 2 px inside the canvas count, so clicks on the frame and header
        // never pick a node.
        if (x < m_252754_() + 2 || x >= m_252754_() + canvasWidth() - 2 || y < canvasY() + 2 || y >= m_252907_() + f_93619_ - 2) return null;
        // Starting at radius+3 gives a small slop around each disc, and the nearest visible node
        // within it wins.
        Node nearest=null; double distance=radius()+3;
        for(Node n:nodes.values()) if(visible(n)){ double d=Math.hypot(sx(n)-x,sy(n)-y); if(d<distance){nearest=n;distance=d;} }
        return nearest;
    }
    private void button(GuiGraphics g,String label,int x,int y,int w,boolean active){
        // An inactive "Aprender" button shows no hover, so it looks unclickable; other inactive
        // buttons still light up on hover.
        boolean hover=mouseX>=x&&mouseX<x+w&&mouseY>=y&&mouseY<y+16&&(!label.equals("Aprender")||active);
        NydoPanel.draw(g,x,y,w,16,active?0xFF162D39:0xFF0B1820,!active&&!hover?0xFF29414D:CYAN); g.m_280137_(Minecraft.m_91087_().f_91062_,NydoUiTheme.fit(Minecraft.m_91087_().f_91062_,label,w-4),x+w/2,y+4,!active&&!hover?MUTED:TEXT);
    }

    @Override public void m_87963_(GuiGraphics g, int pointerX, int pointerY, float partial) {
        mouseX=pointerX; mouseY=pointerY; Font font = Minecraft.m_91087_().f_91062_;
        // Narrow and showing details: the header, filters and canvas are skipped and only the
        // details view is drawn.
        boolean detailsOnly=!wide()&&detailOpen;
        if(!detailsOnly){
        NydoUiTheme.text(g,font,"JP "+skills.m_128451_("available")+" disponíveis",m_252754_(),m_252907_(),f_93618_/2,CYAN);
        String spent=NydoUiTheme.fit(font,"Ganhos "+skills.m_128451_("earned")+" • Gastos "+skills.m_128454_("spent"),f_93618_/2-8); g.m_280056_(font,spent,m_252754_()+f_93618_-font.m_92895_(spent),m_252907_(),MUTED,false);
        int bw=filterWidth();
        // Button 0 is "Todas" (no filter) and button i is categories[i-1], laid out row-major with
        // the same column pitch that the click handler reverses.
        for(int i=0;i<=categories.size();i++) button(g,i==0?"Todas":categories.get(i-1).toUpperCase(Locale.ROOT),m_252754_()+i%filterColumns()*bw,m_252907_()+17+i/filterColumns()*19,bw-3,i==0?filter.isBlank():filter.equals(categories.get(i-1)));
        // The zoom and reset buttons sit at fixed offsets from the right edge, outside the
        // f_93618_-68 strip used by the filters.
        button(g,"-",m_252754_()+f_93618_-62,m_252907_()+17,18,false); button(g,"+",m_252754_()+f_93618_-41,m_252907_()+17,18,false); button(g,"R",m_252754_()+f_93618_-20,m_252907_()+17,18,false);
        }

        if(!detailsOnly){
        NydoPanel.draw(g, m_252754_(), canvasY(), canvasWidth(), canvasHeight(), 0xF0050C11, CYAN);
        // This rectangle matches the area hit() accepts. It is paired with the call after the node
        // loop.
        g.m_280588_(m_252754_() + 2, canvasY() + 2, m_252754_() + canvasWidth() - 2, m_252907_() + f_93619_ - 2);
        if(ready&&skills.m_128471_("enabled")&&!nodes.isEmpty()) {
            // Fixed pseudo-random dust dots as background decoration.
            for(int i=0;i<32;i++){int x=m_252754_()+5+Math.floorMod(i*127+17,Math.max(1,canvasWidth()-10));int y=canvasY()+5+Math.floorMod(i*83+31,Math.max(1,canvasHeight()-10));g.m_280509_(x,y,x+1,y+1,0x334BA4C8);}
            renderLinks(g); Node hovered = hit(pointerX, pointerY);
            for (Node n : nodes.values()) if (visible(n)) {
                int x = sx(n), y = sy(n); boolean picked = n.id.equals(selected), over = n == hovered;
                // Border priority is selected, then hovered, then the node's own colour when
                // known, else grey.
                int border = picked ? GOLD : over ? TEXT : known(n) ? n.color : 0xFF53616A;
                // Icons are scaled from 16 px to size, which is 2r-8 but at least 8. For example,
                // r=11 gives 14 px, a scale of 0.875.
                int r=radius(); int size=Math.max(8,r*2-8);
                disc(g, x, y, r, border); disc(g, x, y, r - 1, n.nature ? 0xFF101F28 : 0xFF0A141C);
                ItemStack stack=ItemStack.m_41712_(n.data.m_128469_("icon")); if(!stack.m_41619_()){g.m_280168_().m_85836_();g.m_280168_().m_252880_(x-size/2f,y-size/2f,0);g.m_280168_().m_85841_(size/16f,size/16f,1);g.m_280480_(stack,0,0);g.m_280168_().m_85849_();} else if(!n.data.m_128461_("texture").isBlank()) g.m_280163_(new ResourceLocation("quavivel",n.data.m_128461_("texture")),x-8,y-8,0,0,16,16,16,16);
                // A translucent disc over the icon dims nodes that are not yet learned or owned.
                if(!known(n)) disc(g, x, y, r - 2, 0x55050C11);
                // A corner marker on techniques only shows cyan for available, gold for learned
                // and grey otherwise.
                if(!n.nature)g.m_280509_(x+r-4,y+r-4,x+r-1,y+r-1,n.data.m_128461_("status").equals("DISPONÍVEL")?CYAN:known(n)?GOLD:0xFF647681);
                // Nature labels are hidden below zoom 0.55, where they would overlap.
                if(n.nature&&zoom>=.55)g.m_280137_(font,NydoUiTheme.fit(font,name(n),75),x,y+15,MUTED);
            }
            NydoUiTheme.text(g,font,"Arraste • roda: zoom • R: centralizar",m_252754_()+8,m_252907_()+f_93619_-13,canvasWidth()-16,MUTED);
        } else {
            String message = !ready ? "Sincronizando a árvore…" : !skills.m_128471_("enabled") ? "Skill Tree desativada neste servidor." : "Nenhuma técnica configurada.";
            NydoUiTheme.text(g,font,message,m_252754_() + 12,canvasY() + 16,canvasWidth() - 24,MUTED);
        }
        g.m_280618_();
        }
        // Details are drawn after the canvas, and the tooltip after both, so the tooltip stays on
        // top.
        if (wide()||detailsOnly) renderDetails(g);
        Node hovered=detailsOnly?null:hit(pointerX,pointerY); if(hovered!=null)NydoTooltip.draw(g,font,name(hovered)+"\n"+(hovered.nature?"Natureza nativa • clique para inspecionar":hovered.data.m_128461_("status")+" • "+hovered.data.m_128451_("cost")+" JP"),pointerX,pointerY,Minecraft.m_91087_().m_91268_().m_85445_(),Minecraft.m_91087_().m_91268_().m_85446_(),CYAN);
    }
    private static void disc(GuiGraphics g, int x, int y, int radius, int color) {
        for (int row = -radius; row <= radius; row++) {
            // Fills one horizontal span per row. For example, radius 3 at row 2 gives extent
            // (int)sqrt(5)=2, a span five pixels wide.
            int extent = (int) Math.sqrt(radius * radius - row * row);
            g.m_280509_(x - extent, y + row, x + extent + 1, y + row + 1, color);
        }
    }
    private void renderLinks(GuiGraphics g){
        // Flushes pending GUI draws, then batches every edge and arrowhead into one quad buffer.
        g.m_280262_();
        // Culling is off because line and arrow quads can wind either way depending on direction.
        RenderSystem.enableBlend(); RenderSystem.disableCull(); RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buffer=Tesselator.m_85913_().m_85915_(); buffer.m_166779_(VertexFormat.Mode.QUADS,DefaultVertexFormat.f_85815_); Matrix4f m=g.m_280168_().m_85850_().m_252922_();
        // Edges need both ends visible. Alpha is 0xCC when both ends are known, else 0x65, with
        // RGB taken from the target node.
        for(Edge edge:edges){Node a=nodes.get(edge.from),b=nodes.get(edge.to); if(a==null||b==null||!visible(a)||!visible(b))continue; int color=(known(a)&&known(b)?0xCC000000:0x65000000)|(b.color&0xFFFFFF); line(buffer,m,sx(a),sy(a),sx(b),sy(b),color,edge.prerequisite?1.8D:1.0D);
            // The arrowhead tip sits 17 px back from the target centre, just outside the node, and
            // it is skipped on links of 30 px or less. The fourth vertex repeats the tip, so the
            // quad collapses into a triangle.
            if(edge.prerequisite){double dx=sx(b)-sx(a),dy=sy(b)-sy(a),len=Math.hypot(dx,dy); if(len>30){dx/=len;dy/=len;double px=sx(b)-dx*17,py=sy(b)-dy*17;vertex(buffer,m,px,py,color);vertex(buffer,m,px-dx*6-dy*3,py-dy*6+dx*3,color);vertex(buffer,m,px-dx*6+dy*3,py-dy*6-dx*3,color);vertex(buffer,m,px,py,color);}}
        }
        // Cull and blend are restored after the upload so later GUI drawing sees the usual state.
        BufferUploader.m_231202_(buffer.m_231175_()); RenderSystem.enableCull(); RenderSystem.disableBlend();
    }
    /**
     * Builds a quad by offsetting both ends half the thickness along the unit normal. Near-zero
     * lengths are skipped to avoid dividing by zero.
     */
    private static void line(BufferBuilder b,Matrix4f m,double ax,double ay,double bx,double by,int color,double thickness){double len=Math.hypot(bx-ax,by-ay);if(len<.01)return;double ox=-(by-ay)*thickness/len/2,oy=(bx-ax)*thickness/len/2;vertex(b,m,ax+ox,ay+oy,color);vertex(b,m,ax-ox,ay-oy,color);vertex(b,m,bx-ox,by-oy,color);vertex(b,m,bx+ox,by+oy,color);}
    /**
     * The unsigned shift keeps alpha in 0..255 even though ARGB ints with high alpha are negative.
     */
    private static void vertex(BufferBuilder b,Matrix4f m,double x,double y,int color){b.m_252986_(m,(float)x,(float)y,0).m_6122_((color>>16)&255,(color>>8)&255,color&255,color>>>24).m_5752_();}
    /**
     * Builds the plain-text body shared by the details panel and narration; a null node yields the
     * legend text.
     */
    private List<String> detailLines(Node n){List<String>v=new ArrayList<>();if(n==null){v.add("Selecione um nó para ver a técnica, seus requisitos e o caminho de desbloqueio.");v.add("");v.add("Linhas entre naturezas: combinações do Nydo.");v.add("Ramos: técnicas daquela natureza.");v.add("");v.add("Setas: combinações nativas ou pré-requisitos configurados.");return v;}v.add(n.nature?(known(n)?"NATUREZA ADQUIRIDA":"NATUREZA NATIVA"):n.data.m_128461_("status"));if(n.nature){ListTag p=n.data.m_128437_("parents",8);if(!p.isEmpty()){v.add("");v.add("Combinação no Nydo:");for(int i=0;i<p.size();i++)v.add(p.m_128778_(i).toUpperCase(Locale.ROOT));}v.add("");v.add("Os ramos mostram suas técnicas configuradas. Esta tela não concede naturezas ou DNA.");}else{v.add("Custo: "+n.data.m_128451_("cost")+" JP");v.add("");ListTag req=n.data.m_128437_("requirements",10);for(int i=0;i<req.size();i++){CompoundTag q=req.m_128728_(i);v.add((q.m_128471_("met")?"[OK] ":"[FALTA] ")+q.m_128461_("text"));}if(n.data.m_128461_("status").startsWith("APRENDIDO")){v.add("");v.add("Técnica já disponível, sem nova cobrança.");}}return v;}
    /**
     * Wrapped lines are 11 px high, and the scroll is clamped here on every frame, so handlers can
     * add to detailScroll freely. With track 200 and content 300, maximum is 100 and the thumb is
     * 200*200/300=133 px.
     */
    private void renderDetails(GuiGraphics g){Font font=Minecraft.m_91087_().f_91062_;int x=wide()?m_252754_()+f_93618_-188:m_252754_(),y=wide()?canvasY():m_252907_(),w=wide()?188:f_93618_,h=wide()?canvasHeight():f_93619_;NydoPanel.draw(g,x,y,w,h,BACKGROUND,GOLD);Node n=nodes.get(selected);String title=n==null?"Árvore de jutsus":name(n);NydoUiTheme.text(g,font,title,x+10,y+10,w-20,GOLD);int top=y+27,end=y+h-30;List<FormattedCharSequence>wrapped=new ArrayList<>();for(String s:detailLines(n)){if(s.isBlank())wrapped.add(Component.m_237119_().m_7532_());else wrapped.addAll(font.m_92923_(Component.m_237113_(s),w-20));}int maximum=Math.max(0,wrapped.size()*11-(end-top));detailScroll=Math.max(0,Math.min(detailScroll,maximum));g.m_280588_(x+8,top,x+w-8,end);for(int i=0;i<wrapped.size();i++)g.m_280649_(font,wrapped.get(i),x+10,top+i*11-detailScroll,TEXT,false);g.m_280618_();if(maximum>0){int track=Math.max(1,end-top),thumb=Math.max(10,track*track/(track+maximum));g.m_280509_(x+w-5,top,x+w-4,end,0xFF213D49);int pos=top+detailScroll*(track-thumb)/maximum;g.m_280509_(x+w-5,pos,x+w-4,pos+thumb,CYAN);}boolean enabled=n!=null&&!n.nature&&n.data.m_128461_("status").equals("DISPONÍVEL")&&canAct;button(g,wide()?"Centralizar":"Voltar",x+10,y+h-23,70,true);if(n!=null&&!n.nature)button(g,"Aprender",x+86,y+h-23,w-96,enabled);}
    /**
     * Left clicks only. The filter strip is checked first, then the details column or view, then
     * nodes, and finally a drag starts on empty canvas. In row 0, clicks past the filter strip and
     * outside - and + reset via fit(). Clicks anywhere in the details area are consumed.
     */
    @Override public boolean m_6375_(double x,double y,int mouseButton){if(!m_5953_(x,y)||mouseButton!=0)return false;m_93692_(true);if(wide()||!detailOpen)if(y>=m_252907_()+17&&y<canvasY()-4){int cols=filterColumns(),bw=filterWidth(),row=(int)(y-m_252907_()-17)/19,index=row*cols+(int)(x-m_252754_())/bw;if(x<m_252754_()+f_93618_-68&&index<=categories.size()&&(y-m_252907_()-17)%19<16){filter=index==0?"":categories.get(index-1);detailOpen=false;fit();return true;}if(row==0){if(x>=m_252754_()+f_93618_-62&&x<m_252754_()+f_93618_-44)changeZoom(.8,m_252754_()+canvasWidth()/2.0,canvasY()+canvasHeight()/2.0);else if(x>=m_252754_()+f_93618_-41&&x<m_252754_()+f_93618_-23)changeZoom(1.25,m_252754_()+canvasWidth()/2.0,canvasY()+canvasHeight()/2.0);else fit();return true;}return false;}int ix=wide()?m_252754_()+f_93618_-188:m_252754_();if((wide()&&x>=ix)||(!wide()&&detailOpen)){if(y>=m_252907_()+f_93619_-23&&y<m_252907_()+f_93619_-7){if(x<ix+84)if(!wide())detailOpen=false;else fit();else activate();}return true;}Node n=hit(x,y);if(n!=null){selected=n.id;detailScroll=0;detailOpen=true;Minecraft.m_91087_().m_240477_().m_168785_(Component.m_237113_(name(n)));return true;}if(y>=canvasY()){dragging=true;return true;}return false;}
    /**
     * Rechecks every condition that enables the button, so Enter or a stale click cannot learn a
     * node that is unavailable.
     */
    private void activate(){Node n=nodes.get(selected);if(n!=null&&!n.nature&&canAct&&n.data.m_128461_("status").equals("DISPONÍVEL"))learn.accept(new NydoSectionCard.Action("Aprender "+name(n),"","skill:"+n.id,0,true));}
    /**
     * Keeps the model point under the anchor fixed: pan=(pan-a)*ratio+a, where a is the anchor's
     * offset from the canvas centre. For example, zoom 0.5 to 0.625 with pan 0 and a=40 gives
     * pan=-10. Manual zoom goes up to 2.5, beyond fit()'s 1.3 cap.
     */
    private void changeZoom(double factor,double anchorX,double anchorY){double next=Math.max(.01,Math.min(2.5,zoom*factor)),ratio=next/zoom;panX=(panX-(anchorX-m_252754_()-canvasWidth()/2.0))*ratio+(anchorX-m_252754_()-canvasWidth()/2.0);panY=(panY-(anchorY-canvasY()-canvasHeight()/2.0))*ratio+(anchorY-canvasY()-canvasHeight()/2.0);zoom=next;}
    @Override public boolean m_7979_(double x,double y,int mouseButton,double dx,double dy){if(dragging&&mouseButton==0){panX+=dx;panY+=dy;return true;}return false;}
    /**
     * Reports the release as handled only if a drag was in progress.
     */
    @Override public boolean m_6348_(double x,double y,int mouseButton){boolean was=dragging;dragging=false;return was;}
    /**
     * The wheel scrolls details when over them, otherwise zooms by 1.15 per notch around the
     * cursor. It consumes the event anywhere inside the widget.
     */
    @Override public boolean m_6050_(double x,double y,double delta){if(!m_5953_(x,y))return false;if((wide()&&x>=m_252754_()+f_93618_-188)||(!wide()&&detailOpen))detailScroll-=(int)(delta*22);else if(y>=canvasY())changeZoom(Math.pow(1.15,delta),x,y);return true;}
    /**
     * C cycles through "" then each category then back to "". PgUp and PgDn move 66 px (six
     * lines), and the arrow range RIGHT..UP covers all four arrows. Arrows step through visible
     * nodes in map order, wrapping, starting from index 0 when the selection is not visible, and
     * centre the new node.
     */
    @Override public boolean m_7933_(int key,int scan,int modifiers){if(key==GLFW.GLFW_KEY_ESCAPE&&detailOpen&&!wide()){detailOpen=false;return true;}if(key==GLFW.GLFW_KEY_C){int current=filter.isBlank()?-1:categories.indexOf(filter);filter=current+1>=categories.size()?"":categories.get(current+1);detailOpen=false;fit();return true;}if(key==GLFW.GLFW_KEY_R||key==GLFW.GLFW_KEY_HOME){fit();return true;}if(key==GLFW.GLFW_KEY_EQUAL||key==GLFW.GLFW_KEY_KP_ADD){changeZoom(1.2,m_252754_()+canvasWidth()/2.0,canvasY()+canvasHeight()/2.0);return true;}if(key==GLFW.GLFW_KEY_MINUS||key==GLFW.GLFW_KEY_KP_SUBTRACT){changeZoom(1/1.2,m_252754_()+canvasWidth()/2.0,canvasY()+canvasHeight()/2.0);return true;}if(key==GLFW.GLFW_KEY_ENTER||key==GLFW.GLFW_KEY_KP_ENTER){activate();return true;}if(key==GLFW.GLFW_KEY_PAGE_UP||key==GLFW.GLFW_KEY_PAGE_DOWN){detailScroll+=(key==GLFW.GLFW_KEY_PAGE_UP?-1:1)*66;return true;}if(key>=GLFW.GLFW_KEY_RIGHT&&key<=GLFW.GLFW_KEY_UP){List<Node>available=nodes.values().stream().filter(this::visible).toList();if(available.isEmpty())return true;int index=0;for(int i=0;i<available.size();i++)if(available.get(i).id.equals(selected))index=i;index=Math.floorMod(index+(key==GLFW.GLFW_KEY_LEFT||key==GLFW.GLFW_KEY_UP?-1:1),available.size());Node n=available.get(index);selected=n.id;detailScroll=0;detailOpen=true;panX=-n.x*zoom;panY=-n.y*zoom;return true;}return false;}
    /**
     * The hint text lists the same key bindings that the key handler implements.
     */
    @Override protected void m_168797_(NarrationElementOutput out){Node n=nodes.get(selected);out.m_169146_(NarratedElementType.TITLE,Component.m_237113_(n==null?"Árvore de jutsus":name(n)));out.m_169146_(NarratedElementType.USAGE,Component.m_237113_(String.join(". ",detailLines(n))));out.m_169146_(NarratedElementType.HINT,Component.m_237113_("C troca a categoria. Setas selecionam nós; Enter aprende uma técnica disponível; R centraliza; mais e menos ajustam o zoom."));}
}

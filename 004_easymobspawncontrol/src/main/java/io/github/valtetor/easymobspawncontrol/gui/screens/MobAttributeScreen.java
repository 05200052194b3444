/*
 * Lists a mob's attributes and lets the user edit or revert each one. Edits are kept in the
 * mobPreviewAttributes map that the caller passes in; the constructor stores that map itself
 * rather than a copy, so changes land in the caller's map. refreshList rebuilds every row from the
 * entity type's default attribute supplier, with the map's values laid over the defaults.
 * updateAttribute writes to the map and then calls refreshList. Each row opens
 * AttributeValueEditScreen with this screen passed in, and its revert control calls
 * updateAttribute with null.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.gui.ImageButton;
import io.github.valtetor.easymobspawncontrol.gui.NavButton;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.registries.ForgeRegistries;

public class MobAttributeScreen extends Screen {
    private final SpawnControlScreen parent;
    final String mobId;
    /**
     * Attribute id string to edited value. A key here marks its row as edited, and ids the mob has
     * no default for are still shown.
     */
    private final Map<String, Double> mobPreviewAttributes;
    private AttributeList list;
    private double scrolling = 0;

    public MobAttributeScreen(SpawnControlScreen parent, String mobId, Map<String, Double> mobPreviewAttributes) {
        super(Component.m_237115_("screen.easy_mob_spawn_control.attributes"));
        this.parent = parent;
        this.mobId = mobId;
        this.mobPreviewAttributes = mobPreviewAttributes;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The list starts at y 40 and is 80 shorter than the screen. That leaves room for the
        // title at y 8, the mob id at y 22 and the bottom buttons at height minus 25.
        this.list = new AttributeList(this.f_96541_, this.f_96543_, this.f_96544_ - 80, 40);
        m_142416_(this.list);

        m_142416_(NavButton.back(5, this.f_96544_ - 25, b -> Minecraft.m_91087_().m_91152_(parent)));

        // Add new attribute button
        m_142416_(Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.add_attribute"), b -> {
            // Open edit screen for a new attribute
            Minecraft.m_91087_().m_91152_(new AttributeValueEditScreen(this, "", 0.0, true, false));
        }).m_252987_(this.f_96543_ - 105, this.f_96544_ - 25, 100, 20).m_253136_());

        // Must run after the list is created above, because refreshList clears and fills
        // this.list.
        refreshList();
    }

    @Override
    protected void m_232761_() {
        // The value read from m_93517_ is held in scrolling across the super call and then handed
        // back to m_93410_.
        scrolling = this.list.m_93517_();
        super.m_232761_();
        this.list.m_93410_(scrolling);
    }

    public void refreshList() {
        // Rows are cleared first. If the mob id does not resolve, or its type has no default
        // attributes, the method returns before the overlay below, so the list stays empty even
        // when edits exist.
        this.list.m_6702_().clear();
        ResourceLocation rl = ResourceLocation.parse(this.mobId);
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(rl);

        if (type == null || !DefaultAttributes.m_22301_(type)) return;

        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        // A TreeMap orders rows by attribute id string, so "a:x" comes before "b:y".
        Map<String, Double> allAttributes = new TreeMap<>(); // Sorted alphabetically

        // Use the actual registry map
        BuiltInRegistries.f_256951_.m_6579_().forEach(entry -> {
            Attribute attr = entry.getValue();
            String id = ((ResourceKey<?>) entry.getKey()).m_135782_().toString();
            if (supplier.m_22258_(attr)) {
                allAttributes.put(id, supplier.m_22253_(attr));
            }
        });

        allAttributes.forEach((attrId, defaultValue) -> {
            boolean isEdited = this.mobPreviewAttributes.containsKey(attrId);
            // An edited value replaces the default and the row is flagged as edited.
            double displayValue = isEdited ? (Double) this.mobPreviewAttributes.get(attrId) : defaultValue;
            this.list.m_6702_().add(new AttributeEntry(attrId, displayValue, isEdited));
        });

        // Edited ids the supplier does not know are added after the sorted rows, in the map's own
        // iteration order.
        this.mobPreviewAttributes.forEach((attrId, value) -> {
            if (!allAttributes.containsKey(attrId)) {
                this.list.m_6702_().add(new AttributeEntry(attrId, value, true));
            }
        });
    }

    /**
     * A null value removes the edit. A value within 0.0001 of the mob's default is also removed
     * rather than stored: with a default of 20.0, a value of 20.00005 clears the entry. A value is
     * stored as given when the type or attribute cannot be resolved.
     */
    public void updateAttribute(String attrId, Double value) {
        if (value == null) {
            this.mobPreviewAttributes.remove(attrId);
        } else {
            ResourceLocation rl = ResourceLocation.parse(mobId);
            net.minecraft.world.entity.EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(rl);

            if (type != null && DefaultAttributes.m_22301_(type)) {
                AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
                Attribute attr = BuiltInRegistries.f_256951_.m_7745_(ResourceLocation.parse(attrId));

                if (attr != null && supplier.m_22258_(attr)) {
                    double def = supplier.m_22253_(attr);
                    if (Math.abs(def - value) < 0.0001) {
                        this.mobPreviewAttributes.remove(attrId);
                        refreshList();
                        return;
                    }
                }
            }
            this.mobPreviewAttributes.put(attrId, value);
        }
        refreshList();
    }

    @Override
    public void m_88315_(GuiGraphics context, int mouseX, int mouseY, float delta) {
        this.m_280273_(context);
        context.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);
        context.m_280653_(this.f_96547_, Component.m_237113_(mobId), this.f_96543_ / 2, 22, 0xA0A0A0);
        super.m_88315_(context, mouseX, mouseY, delta);
    }

    class AttributeList extends ObjectSelectionList<AttributeEntry> {
        public AttributeList(Minecraft client, int width, int height, int top) {
            super(client, width, height, top, MobAttributeScreen.this.f_96544_ - 40, 25);
            this.m_93488_(false);
            this.m_93496_(false);
        }
        /**
         * Rows are a fixed 300 wide. The scrollbar sits at centre plus 155, which is 5 past the
         * right edge of a centred row.
         */
        @Override public int m_5759_() { return 300; }
        @Override protected int m_5756_() { return this.f_93388_ / 2 + 155; }
    }

    class AttributeEntry extends ObjectSelectionList.Entry<AttributeEntry> {
        private final String attrId;
        private final Double value;
        private final boolean isEdited;

        public AttributeEntry(String attrId, Double value, boolean isEdited) {
            this.attrId = attrId;
            this.value = value;
            this.isEdited = isEdited;
        }

        @Override
        public void m_6311_(GuiGraphics context, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float delta) {
            context.m_280488_(MobAttributeScreen.this.f_96547_, attrId, left + 5, top + 9, isEdited ? 0xFFAA00 : 0xFFFFFF);
            context.m_280488_(MobAttributeScreen.this.f_96547_, String.format("%.2f", value), left + 200, top + 9, isEdited ? 0xFFAA00 : 0xAAAAAA);

            ImageButton editBtn = new ImageButton(
                    ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/edit.png"),
                    left + width - 45, top + 2, 20, 20,
                    b -> Minecraft.m_91087_().m_91152_(new AttributeValueEditScreen(MobAttributeScreen.this, attrId, value, false, isEdited))
            );

            ImageButton revertBtn = new ImageButton(
                    ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/back.png"),
                    left + width - 22, top + 2, 20, 20,
                    b -> updateAttribute(attrId, null)
            );
            revertBtn.drawBackground = false;
            // The revert button is only active and visible on edited rows.
            revertBtn.f_93623_ = isEdited;
            revertBtn.f_93624_ = isEdited;

            editBtn.m_88315_(context, mouseX, mouseY, delta);
            revertBtn.m_88315_(context, mouseX, mouseY, delta);

            if (editBtn.m_5953_(mouseX, mouseY)) {
            } else if (revertBtn.m_5953_(mouseX, mouseY)) {
            }
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            int left = this.f_93521_.m_5747_();
            int width = this.f_93521_.m_5759_();

            // Edit button
            if (mouseX >= left + width - 45 && mouseX <= left + width - 25) {
                Minecraft.m_91087_().m_91152_(new AttributeValueEditScreen(MobAttributeScreen.this, attrId, value, false, isEdited));
                return true;
            }

            // Revert button
            if (mouseX >= left + width - 22 && mouseX <= left + width - 2) {
                updateAttribute(attrId, null);
                return true;
            }

            return false;
        }
        @Override public Component m_142172_() { return Component.m_237113_(attrId); }
    }
}

/*
 * Used on a block, this item creates nothing and only shows the player an action-bar message that
 * the permanent dummy is spawned by administrators with `/nydoexpansion dummy spawn`.
 */
package com.pritavex.nydoexpansion.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public final class TrainingDummyItem extends Item {

    public TrainingDummyItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // The client reports success, while the server always returns fail after the message.
        if (context.m_43725_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // O item não cria o dummy; apenas indica o comando de administrador.
        if (context.m_43723_() != null) {
            context.m_43723_().m_5661_(Component.m_237113_(
                    "Dummy permanente: apenas administradores, com "
                            + "/nydoexpansion dummy spawn."), true);
        }
        return InteractionResult.FAIL;
    }
}

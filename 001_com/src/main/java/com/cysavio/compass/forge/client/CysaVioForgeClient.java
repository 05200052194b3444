package com.cysavio.compass.forge.client;

import com.cysavio.compass.client.CysaVioModClient;

import net.minecraftforge.eventbus.api.IEventBus;

public class CysaVioForgeClient {
    public static void registerClient(IEventBus eventBus) {
        CysaVioModClient.init();
    }
}

/*
 * Six master mob classes, each a bare subclass of one abstract base that itself extends the ninja
 * mob base; none adds behaviour, so they differ only in their class and the entity type they are
 * built with.
 */
package net.quavivel.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class EntityElementalMaster {
	private EntityElementalMaster() {
	}

	/**
	 * Abstract, so it is instantiated only through subclasses such as the masters below.
	 */
	public static abstract class Base extends EntityNinjaMob.Base {
		public Base(EntityType<? extends Base> type, Level world) {
			super(type, world);
		}

		/**
		 * Delegates to the ninja mob base, so every master shares its attribute set and a change
		 * there reaches all six.
		 */
		public static AttributeSupplier.Builder createAttributes() {
			return EntityNinjaMob.Base.createAttributes();
		}
	}

	public static class DotonMaster extends EntityElementalMaster.Base {
		public DotonMaster(EntityType<? extends DotonMaster> type, Level world) {
			super(type, world);
		}
	}

	public static class FutonMaster extends EntityElementalMaster.Base {
		public FutonMaster(EntityType<? extends FutonMaster> type, Level world) {
			super(type, world);
		}
	}

	public static class KatonMaster extends EntityElementalMaster.Base {
		public KatonMaster(EntityType<? extends KatonMaster> type, Level world) {
			super(type, world);
		}
	}

	public static class NinjutsuMaster extends EntityElementalMaster.Base {
		public NinjutsuMaster(EntityType<? extends NinjutsuMaster> type, Level world) {
			super(type, world);
		}
	}

	public static class RaitonMaster extends EntityElementalMaster.Base {
		public RaitonMaster(EntityType<? extends RaitonMaster> type, Level world) {
			super(type, world);
		}
	}

	public static class SuitonMaster extends EntityElementalMaster.Base {
		public SuitonMaster(EntityType<? extends SuitonMaster> type, Level world) {
			super(type, world);
		}
	}
}

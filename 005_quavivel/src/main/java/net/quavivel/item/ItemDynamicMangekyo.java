/*
 * Lists the mangekyo profiles and defines a helmet built on ItemMangekyoSharingan.Base that keeps
 * the profile it was constructed with.
 */
package net.quavivel.item;

public class ItemDynamicMangekyo {
	// Whose mangekyo a helmet is
	public enum Profile {
		NAKA,
		NAORI,
		RAI,
		BARU,
		ITACHI,
		MADARA,
		IZUNA,
		SHISUI,
		INDRA,
		FUGAKU,
		NANASHI,
		MADARA_EMS
	}

	public static class Base extends ItemMangekyoSharingan.Base {
		private final Profile profile;

		public Base(Profile profile) {
			super();
			this.profile = profile;
		}
	}
}

/*
 * Defines a fixed catalogue of 111 cooking items. Each item holds an icon, a name and detail text
 * looked up by its index, a price, a stock amount and an on-screen IngredientTab label.
 * initRecipes links craftable items to the items they are made from and to a Cookware2 tool, so
 * outputs feed later recipes in chains such as TELUR to TELUR_KOCOK to TUMIS_HONGKONG to
 * TUMIS_HONGKONG_2. The static count and list methods sort items into groups by their craftable
 * and discovered flags, and the lists come back in a cached sort order. Stock changes through
 * setAmount, increment, decrement and consume, while drawing and tap tests all add the shared
 * static slotOffset to the label position.
 */
package com.dratatec.nasigoreng;

import android.util.Log;
import com.dratatec.engine.GameContext;
import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.Widget.Alignment;

/**
 * Each constant's index equals its place in the declaration, 0 to 110. Only the first four entries
 * have a sort order that differs from their index. Only TELUR, BERAS and NASI start with a
 * non-zero count on their label.
 */
public enum Ingredient {
	// Order: Texture, Category, Index, Count shown on the label, Sort Order, Price
	
	TELUR( new Texture("bahanbaku/bbic_telor.png"), 0, 0, 1, 3, 50 ),
	BERAS( new Texture("bahanbaku/bbic_beras.png"), 0, 1, 2, 0, 25 ),
	AIR( new Texture("bahanbaku/bbic_galon.png"), 0, 2, 0, 1, 10 ),
	NASI( new Texture("bahanbaku/bbic_nasi.png"), 0, 3, 4, 2, 50 ),
	
	BAWANG_MERAH( new Texture("bahanbaku/bbic_bawang merah.png"), 0, 4, 0, 4, 8 ),
	BAWANG_PUTIH( new Texture("bahanbaku/bbic_bawang putih.png"), 0, 5, 0, 5, 8 ),
	GARAM( new Texture("bahanbaku/bbic_garam.png"), 0, 6, 0, 6, 5 ),
	MERICA( new Texture("bahanbaku/bbic_merica.png"), 0, 7, 0, 7, 5 ),
	BUMBU_BAWANG( new Texture("bahanbaku/bbic_ulekan bawang.png"), 0, 8, 0, 8, 35 ),
	KECAP_MANIS( new Texture("bahanbaku/bbic_kecap manis.png"), 0, 9, 0, 9, 25 ),
	MINYAK( new Texture("bahanbaku/bbic_minyak.png"), 0, 10, 0, 10, 50 ),
	TIMUN( new Texture("bahanbaku/bbic_timun.png"), 0, 11, 0, 11, 300 ),
	WORTEL( new Texture("bahanbaku/bbic_wortel.png"), 0, 12, 0, 12, 5 ),
	CABE_RAWIT( new Texture("bahanbaku/bbic_cabe rawit.png"), 0, 13, 0, 13, 200 ),
	POTONGAN_ACAR( new Texture("bahanbaku/bbic_acarpotong.png"), 0, 14, 0, 14, 50 ),
	GULA( new Texture("bahanbaku/bbic_gula.png"), 0, 15, 0, 15, 10 ),
	CUKA_MASAK( new Texture("bahanbaku/bbic_cuka.png"), 0, 16, 0, 16, 10 ),
	ACAR( new Texture("bahanbaku/bbic_acar.png"), 0, 17, 0, 17, 50 ),
	TAHU( new Texture("bahanbaku/bbic_tahu.png"), 0, 18, 0, 18, 100 ),
	TEMPE( new Texture("bahanbaku/bbic_tempe.png"), 0, 19, 0, 19, 100 ),
	KERUPUK_BAWANG( new Texture("bahanbaku/bbic_kerupuk bawang.png"), 0, 20, 0, 20, 500 ),
	
	TELUR_KOCOK( new Texture("bahanbaku/bbic_telurkocok.png"), 0, 21, 0, 21, 200 ),
	DAUN_BAWANG( new Texture("bahanbaku/bbic_bawangdaun.png"), 0, 22, 0, 22, 350 ),
	CABE_MERAH( new Texture("bahanbaku/bbic_cabemerah.png"), 0, 23, 0, 23, 200 ),
	TELUR_DADAR( new Texture("bahanbaku/bbic_telur-dadar.png"), 0, 24, 0, 24, 500 ),
	TELUR_MATA_SAPI( new Texture("bahanbaku/bbic_telur-ceplok.png"), 0, 25, 0, 25, 500 ),
	SOSIS_SAPI( new Texture("bahanbaku/bbic_sosis.png"), 0, 26, 0, 26, 300 ),
	SOSIS_SAPI_GORENG( new Texture("bahanbaku/bbic_soss-sapi-jadi.png"), 0, 27, 0, 27, 1500 ),
	SOSIS_AYAM( new Texture("bahanbaku/bbic_sosisayam.png"), 0, 28, 0, 28, 1500 ),
	SOSIS_AYAM_GORENG( new Texture("bahanbaku/bbic_soss-ayam-jadi.png"), 0, 29, 0, 29, 2000 ),
	TUMISAN_SOSIS( new Texture("bahanbaku/bbic_tumissosis.png"), 0, 30, 0, 30, 450 ),
	PETAI( new Texture("bahanbaku/bbic_petai.png"), 0, 31, 0, 31, 500 ),
	TUMIS_PETAI( new Texture("bahanbaku/bbic_tunispetai.png"), 0, 32, 0, 32, 800 ),
	
	DAGING_KAMBING( new Texture("bahanbaku/bbic_kambing.png"), 0, 33, 0, 33, 1250 ),
	CIKUR( new Texture("bahanbaku/bbic_kencur.png"), 0, 34, 0, 34, 50 ),
	DAGING_AYAM( new Texture("bahanbaku/bbic_ayam.png"), 0, 35, 0, 35, 300 ),
	UDANG( new Texture("bahanbaku/bbic_udang.png"), 0, 36, 0, 36, 3500 ),
	CUMI( new Texture("bahanbaku/bbic_sotong.png"), 0, 37, 0, 37, 3500 ),
	MIX_VEGETABLES( new Texture("bahanbaku/bbic_mixvegetables.png"), 0, 38, 0, 38, 750 ),
	TAHU_GORENG( new Texture("bahanbaku/bbic_tahu-jadi.png"), 0, 39, 0, 39, 200 ),
	TEMPE_GORENG( new Texture("bahanbaku/bbic_tempe-jadi.png"), 0, 40, 0, 40, 250 ),
	KERUPUK_BAWANG_JADI( new Texture("bahanbaku/bbic_krupuk_bawangJadi.png"), 0, 41, 0, 41, 250 ),
	KERUPUK_ACI( new Texture("bahanbaku/bbic_kerupuk aci.png"), 0, 42, 0, 42, 500 ),
	KERUPUK_ACI_JADI( new Texture("bahanbaku/bbic_krupuk_aciJadi.png"), 0, 43, 0, 43, 350 ),
	KERUPUK_UDANG( new Texture("bahanbaku/bbic_kerupuk udang.png"), 0, 44, 0, 44, 800 ),
	KERUPUK_UDANG_JADI( new Texture("bahanbaku/bbic_krupuk_udangJadi.png"), 0, 45, 0, 45, 350 ),
	SALADA( new Texture("bahanbaku/bbic_salada.png"), 0, 46, 0, 46, 750 ),
	
	TELUR_REBUS( new Texture("bahanbaku/bbic_telur-rebus.png"), 0, 47, 0, 47, 1000 ),
	BUMBU_CABE( new Texture("bahanbaku/bbic_ulekanCabe.png"), 0, 48, 0, 48, 300 ),
	PETAI_GORENG( new Texture("bahanbaku/bbic_petaigoreng.png"), 0, 49, 0, 49, 2000 ),
	SAOS_SAMBAL( new Texture("bahanbaku/bbic_saussambel.png"), 0, 50, 0, 50, 2000 ),
	SAOS_TOMAT( new Texture("bahanbaku/bbic_saustomat.png"), 0, 51, 0, 51, 2000 ),
	TOMAT( new Texture("bahanbaku/bbic_tomat.png"), 0, 52, 0, 52, 300 ),
	MIE_INSTAN( new Texture("bahanbaku/bbic_mie.png"), 0, 53, 0, 53, 1500 ),
	MIE_REBUS( new Texture("bahanbaku/bbic_MieRebus.PNG"), 0, 54, 0, 54, 2500 ),
	TUMIS_MIE( new Texture("bahanbaku/bbic_TumisMie.PNG"), 0, 55, 0, 55, 3500 ),
	TUMIS_SEAFOOD( new Texture("bahanbaku/bbic_TumisSeafood.PNG"), 0, 56, 0, 56, 5000 ),
	TUMIS_MIX_VEG( new Texture("bahanbaku/bbic_TumisMixVegetable.PNG"), 0, 57, 0, 57, 1200 ),
	
	POTONGAN_AYAM( new Texture("bahanbaku/bbic_PotonganAyam.PNG"), 0, 58, 0, 58, 500 ),
	LIDI( new Texture("bahanbaku/bbic_lidi.png"), 0, 59, 0, 59, 300 ),
	LENGKUAS( new Texture("bahanbaku/bbic_lengkuas.png"), 0, 60, 0, 60, 150 ),
	SATE_AYAM_MENTAH( new Texture("bahanbaku/bbic_SateAyamMentah.PNG"), 0, 61, 0, 61, 500 ),
	SATE_AYAM_MATANG( new Texture("bahanbaku/bbic_SateAyamJadi.PNG"), 0, 62, 0, 62, 500 ),
	SAOS_KACANG( new Texture("bahanbaku/bbic_BumbuKacang.PNG"), 0, 63, 0, 63, 1000 ),
	TUMIS_SATE( new Texture("bahanbaku/bbic_TumisSate.PNG"), 0, 64, 0, 64, 1500 ),
	POTONGAN_KAMBING( new Texture("bahanbaku/bbic_PotonganKambing.PNG"), 0, 65, 0, 65, 1000 ),
	TUMIS_KAMBING( new Texture("bahanbaku/bbic_TumisKambing.PNG"), 0, 66, 0, 66, 2000 ),
	AYAM_GORENG( new Texture("bahanbaku/bbic_ayamgoreng.png"), 0, 67, 0, 67, 10000 ),
	LOBSTER_GORENG( new Texture("bahanbaku/bbic_LobsterBakar.PNG"), 0, 68, 0, 68, 25000 ),
	
	KACANG( new Texture("bahanbaku/bbic_kacang.png"), 0, 69, 0, 69, 350 ),
	DAUN_SALAM( new Texture("bahanbaku/bbic_daun salam.png"), 0, 70, 0, 70, 80 ),
	JAHE( new Texture("bahanbaku/bbic_jahe.png"), 0, 71, 0, 71, 50 ),
	LOBSTER( new Texture("bahanbaku/bbic_lobster.png"), 0, 72, 0, 72, 10000 ),
	MENTEGA( new Texture("bahanbaku/bbic_mentega.png"), 0, 73, 0, 73, 500 ),
	GULA_MERAH( new Texture("bahanbaku/bbic_gulamerah.png"), 0, 74, 0, 74, 350 ),
	HAM_SAPI( new Texture("bahanbaku/bbic_ham.png"), 0, 75, 0, 75, 800 ),
	BASO_SAPI( new Texture("bahanbaku/bbic_baso sapi.png"), 0, 76, 0, 76, 350 ),
	BASO_GORENG( new Texture("bahanbaku/bbic_baso goreng.png"), 0, 77, 0, 77, 2000 ),
	KOL( new Texture("bahanbaku/bbic_kol.png"), 0, 78, 0, 78, 850 ),
	POTONGAN_KOL( new Texture("bahanbaku/bbic_potongan kol.png"), 0, 79, 0, 79, 550 ),
	PAPRIKA( new Texture("bahanbaku/bbic_paprika.png"), 0, 80, 0, 80, 900 ),
	POTONGAN_PAPRIKA( new Texture("bahanbaku/bbic_potongan paprika.png"), 0, 81, 0, 81, 550 ),
	TELUR_ASIN( new Texture("bahanbaku/bbic_telur asin.png"), 0, 82, 0, 82, 500 ),
	TELUR_ASIN_REBUS( new Texture("bahanbaku/bbic_telur asin rebus.png"), 0, 83, 0, 83, 1000 ),
	TUMIS_BASO( new Texture("bahanbaku/bbic_tumis baso.png"), 0, 84, 0, 84, 250 ),
	TUMIS_HONGKONG( new Texture("bahanbaku/bbic_tumis hongkong 1.png"), 0, 85, 0, 85, 28000 ),
	TUMIS_HONGKONG_2( new Texture("bahanbaku/bbic_tumis hogkong 2.png"), 0, 86, 0, 86, 35000 ),
	TUMIS_TELOR_ASIN( new Texture("bahanbaku/bbic_tumis telur asin.png"), 0, 87, 0, 87, 200 ),
	TUMIS_AYAM( new Texture("bahanbaku/bbic_tumis ayam.png"), 0, 88, 0, 88, 500 ),
	TUMIS_TAHU( new Texture("bahanbaku/bbic_tumis tahu.png"), 0, 89, 0, 89, 700 ),
	TUMIS_TEMPE( new Texture("bahanbaku/bbic_tumis tempe.png"), 0, 90, 0, 90, 700 ),
	UDANG_GORENG( new Texture("bahanbaku/bbic_udang goreng.png"), 0, 91, 0, 91, 3000 ),
	SANTAN( new Texture("bahanbaku/bbic_santan.png"), 0, 92, 0, 92, 300 ),
	REBUSAN_KAMBING( new Texture("bahanbaku/bbic_rebusan daging kambing.png"), 0, 93, 0, 93, 800 ),
	GULAI_KAMBING( new Texture("bahanbaku/bbic_gulai kambing.png"), 0, 94, 0, 94, 2000 ),
	
	STRAWBERRY( new Texture("bahanbaku/bbic_strawberry.png"), 0, 95, 0, 95, 1400 ),
	BLUEBERRY( new Texture("bahanbaku/bbic_blueberry.png"), 0, 96, 0, 96, 1400 ),
	BLACKBERRY( new Texture("bahanbaku/bbic_blackberry.png"), 0, 97, 0, 97, 1400 ),
	
	BUMBU_STRAWBERRY( new Texture("bahanbaku/bbic_bumbu strawberry.png"), 0, 98, 0, 98, 250 ),
	BUMBU_BLUEBERRY( new Texture("bahanbaku/bbic_bumbu blueberry.png"), 0, 99, 0, 99, 250 ),
	BUMBU_BLACKBERRY( new Texture("bahanbaku/bbic_bumbu blackbery.png"), 0, 100, 0, 100, 250 ),
	
	JAMUR_KANCING( new Texture("bahanbaku/bbic_jamur.png"), 0, 101, 0, 101, 500 ),
	TEPUNG_TERIGU( new Texture("bahanbaku/bbic_terigu.png"), 0, 102, 0, 102, 250 ),
	ADONAN_JAMUR( new Texture("bahanbaku/bbic_adonan jamur.png"), 0, 103, 0, 103, 1500 ),
	JAMUR_GORENG( new Texture("bahanbaku/bbic_JamurKancingGoreng.PNG"), 0, 104, 0, 104, 2000 ),
	TUMIS_HAM( new Texture("bahanbaku/bbic_tumisham.png"), 0, 105, 0, 105, 1000 ),
	BROKOLI( new Texture("bahanbaku/bbic_brokoli.png"), 0, 106, 0, 106, 300 ),
	TUMIS_BROKOLI( new Texture("bahanbaku/bbic_tumisbrokoli.png"), 0, 107, 0, 107, 650 ),
	TUMIS_TELUR( new Texture("bahanbaku/bbic_tumistelur.png"), 0, 108, 0, 108, 2500 ),
	TEMPE_KECAP( new Texture("bahanbaku/bbic_tempekecap.png"), 0, 109, 0, 109, 1500 ),
	HAM_GORENG( new Texture("bahanbaku/bbic_hamgoreng.png"), 0, 110, 0, 110, 1000 );
	
	/**
	 * Runs once per constant when the enum class is first loaded, so the GameContext resources and
	 * the Session title font must already be available at that point; an exception here makes the
	 * whole enum unusable. The cnt argument feeds only the starting label text and is not stored.
	 */
	Ingredient( Texture texture, int cat, int ind, int cnt, int ord, int price ) {
		sortOrder = ord;
		amount = 0;
		// ind selects the entry in both string arrays, so each array needs at least 111 entries
		// for the last constant, at index 110, to load.
		name = GameContext.getInstance().getResources().getStringArray(R.array.nama_bahan)[ind];
		detail = GameContext.getInstance().getResources().getStringArray(R.array.detil_bahan)[ind];
		icon = texture;
		category = cat;
		index = ind;
		lastAmount = 0;
		craftable = false;
		linked = null;
		this.price = price;
		
		// The label starts as "x" + cnt, not the amount; this text lasts only until setPosition,
		// refreshView or updateLabel rewrites it from amount.
		label = new IngredientTab( 0, 0, Alignment.TOPLEFT, GameScene.sfxClick,
			"x" + cnt,
			0xFFFFFF, 0, 0, Session.getInstance().titleFont, 35, icon
		);
		
		// These flags start false and change only in initRecipes. They are set item by item, apart
		// from the tool, so using a given Cookware2 does not by itself set either flag.
		spice = false;
		stirFry = false;
	}
	
	public void setDiscovered( boolean b ) {
		discovered = b;
	}
	
	/**
	 * Marks the item craftable and stores the given array and tool; a later call replaces both, so
	 * running initRecipes again just stores the same values.
	 */
	public void setRecipe( Ingredient[] ingredient, Cookware2 tool ) {
		craftable = true;
		ingredients = ingredient;
		this.tool = tool;
	}
	
	/**
	 * Must run before any code reads isCraftable, getIngredients, getTool, isMortarMade or
	 * isFryingPanMade, or calls the count and list methods; until then every item reports
	 * uncraftable with a null recipe. The order of the calls here does not matter, since each one
	 * only stores references to constants that already exist.
	 */
	public static void initRecipes() {
		NASI.setRecipe(
			new Ingredient[]{ BERAS, AIR }, Cookware2.RICECOOKER
		);
		BUMBU_BAWANG.setRecipe(
			new Ingredient[]{ BAWANG_MERAH, BAWANG_PUTIH, GARAM, MERICA }, Cookware2.ULEKKAN
		);
		// spice is set only for BUMBU_BAWANG and BUMBU_CABE; SAOS_KACANG also uses ULEKKAN but its
		// isMortarMade stays false.
		BUMBU_BAWANG.spice = true;
		POTONGAN_ACAR.setRecipe(
				new Ingredient[]{ TIMUN, WORTEL, CABE_RAWIT }, Cookware2.PISAU
		);
		ACAR.setRecipe(
				new Ingredient[]{ POTONGAN_ACAR, GULA, CUKA_MASAK }, Cookware2.MANGKOK
		);
		TAHU_GORENG.setRecipe(
				new Ingredient[]{ TAHU, MINYAK, GARAM, MERICA }, Cookware2.WAJAN
		);
		TEMPE_GORENG.setRecipe(
				new Ingredient[]{ TEMPE, MINYAK, GARAM, MERICA }, Cookware2.WAJAN
		);
		KERUPUK_BAWANG_JADI.setRecipe(
				new Ingredient[]{ KERUPUK_BAWANG, MINYAK }, Cookware2.WAJAN
		);
		
		TELUR_KOCOK.setRecipe(
				new Ingredient[]{ TELUR, GARAM, MERICA }, Cookware2.KOCOKKAN
		);
		TELUR_DADAR.setRecipe(
				new Ingredient[]{ TELUR_KOCOK, MINYAK, DAUN_BAWANG, CABE_MERAH }, Cookware2.FRYING_PAN
		);
		TELUR_MATA_SAPI.setRecipe(
				new Ingredient[]{ TELUR, GARAM, MERICA, MINYAK }, Cookware2.FRYING_PAN
		);
		SOSIS_SAPI_GORENG.setRecipe(
				new Ingredient[]{ SOSIS_SAPI, MINYAK }, Cookware2.WAJAN
		);
		SOSIS_AYAM_GORENG.setRecipe(
				new Ingredient[]{ SOSIS_AYAM, MINYAK }, Cookware2.WAJAN
		);
		TUMISAN_SOSIS.setRecipe(
				new Ingredient[]{ BUMBU_BAWANG, SOSIS_SAPI, MINYAK }, Cookware2.FRYING_PAN
		);
		// stirFry is set one item at a time; FRYING_PAN recipes such as TELUR_DADAR,
		// TELUR_MATA_SAPI, TUMIS_HAM, TUMIS_BROKOLI and TUMIS_TELUR keep it false.
		TUMISAN_SOSIS.stirFry = true;
		TUMIS_PETAI.setRecipe(
				new Ingredient[]{ PETAI, MINYAK, BUMBU_BAWANG }, Cookware2.FRYING_PAN
		);
		TUMIS_PETAI.stirFry = true;
		
		BUMBU_CABE.setRecipe(
				new Ingredient[]{ CABE_RAWIT, CABE_MERAH, GARAM, MERICA }, Cookware2.ULEKKAN
		);
		BUMBU_CABE.spice = true;
		PETAI_GORENG.setRecipe(
				new Ingredient[]{ PETAI, MINYAK, BUMBU_BAWANG }, Cookware2.WAJAN
		);
		
		// Kerupuk
		KERUPUK_ACI_JADI.setRecipe(
				new Ingredient[]{ KERUPUK_ACI, MINYAK }, Cookware2.WAJAN
		);
		KERUPUK_UDANG_JADI.setRecipe(
				new Ingredient[]{ KERUPUK_UDANG, MINYAK }, Cookware2.WAJAN
		);
		
		TELUR_REBUS.setRecipe(
				new Ingredient[]{ TELUR, AIR }, Cookware2.PANCI
		);
		MIE_REBUS.setRecipe(
				new Ingredient[]{ MIE_INSTAN, AIR }, Cookware2.PANCI
		);
		TUMIS_MIE.setRecipe(
				new Ingredient[]{ MIE_REBUS, BUMBU_BAWANG, MINYAK, DAUN_BAWANG }, Cookware2.FRYING_PAN
		);
		TUMIS_MIE.stirFry = true;
		TUMIS_SEAFOOD.setRecipe(
				new Ingredient[]{ UDANG, CUMI, MINYAK, BUMBU_BAWANG }, Cookware2.FRYING_PAN
		);
		TUMIS_SEAFOOD.stirFry = true;
		TUMIS_MIX_VEG.setRecipe(
				new Ingredient[]{ MIX_VEGETABLES, BUMBU_BAWANG, MINYAK }, Cookware2.FRYING_PAN
		);
		TUMIS_MIX_VEG.stirFry = true;
		
		POTONGAN_AYAM.setRecipe(
				new Ingredient[]{ DAGING_AYAM }, Cookware2.PISAU
		);
		SATE_AYAM_MENTAH.setRecipe(
				new Ingredient[]{ POTONGAN_AYAM, LIDI, BUMBU_BAWANG, LENGKUAS }, Cookware2.MANGKOK
		);
		SATE_AYAM_MATANG.setRecipe(
				new Ingredient[]{ SATE_AYAM_MENTAH, KECAP_MANIS, MINYAK }, Cookware2.PANGGANGAN	
		);
		SAOS_KACANG.setRecipe(
				new Ingredient[]{ KACANG, GULA_MERAH, KECAP_MANIS, AIR }, Cookware2.ULEKKAN	
		);
		TUMIS_SATE.setRecipe(
				new Ingredient[]{ BUMBU_BAWANG, POTONGAN_AYAM, SAOS_KACANG, MINYAK }, Cookware2.FRYING_PAN
		);
		TUMIS_SATE.stirFry = true;
		
		POTONGAN_KAMBING.setRecipe(
				new Ingredient[]{ DAGING_KAMBING }, Cookware2.PISAU
		);
		TUMIS_KAMBING.setRecipe(
				new Ingredient[]{ MINYAK, BUMBU_BAWANG, POTONGAN_KAMBING, DAUN_SALAM }, Cookware2.FRYING_PAN
		);
		TUMIS_KAMBING.stirFry = true;
		
		AYAM_GORENG.setRecipe(
				new Ingredient[]{ DAGING_AYAM, MINYAK, GARAM, MERICA }, Cookware2.WAJAN	
		);
		LOBSTER_GORENG.setRecipe(
				new Ingredient[]{ LOBSTER, MENTEGA, GARAM, MERICA }, Cookware2.PANGGANGAN	
		);
		
		TUMIS_TAHU.setRecipe(
				new Ingredient[]{ TAHU, MINYAK, BUMBU_BAWANG }, Cookware2.FRYING_PAN
		);
		TUMIS_TAHU.stirFry = true;	
		TUMIS_TEMPE.setRecipe(
				new Ingredient[]{ TEMPE, MINYAK, BUMBU_BAWANG }, Cookware2.FRYING_PAN
		);
		TUMIS_TEMPE.stirFry = true;
		
		REBUSAN_KAMBING.setRecipe(
				new Ingredient[]{ POTONGAN_KAMBING, AIR, JAHE, DAUN_SALAM }, Cookware2.PANCI
		);
		GULAI_KAMBING.setRecipe(
				new Ingredient[]{ BUMBU_BAWANG, REBUSAN_KAMBING, SANTAN, KECAP_MANIS }, Cookware2.PANCI
		);
		
		TUMIS_AYAM.setRecipe(
				new Ingredient[]{ POTONGAN_AYAM, BUMBU_BAWANG, MINYAK }, Cookware2.FRYING_PAN
		);
		TUMIS_AYAM.stirFry = true;
		
		TUMIS_TELOR_ASIN.setRecipe(
				new Ingredient[]{ TELUR_ASIN, BUMBU_BAWANG, CABE_MERAH, MINYAK }, Cookware2.FRYING_PAN
		);
		TUMIS_TELOR_ASIN.stirFry = true;
		
		POTONGAN_KOL.setRecipe(
				new Ingredient[]{ KOL }, Cookware2.PISAU
		);
		POTONGAN_PAPRIKA.setRecipe(
				new Ingredient[]{ PAPRIKA }, Cookware2.PISAU
		);
		TELUR_ASIN_REBUS.setRecipe(
				new Ingredient[]{ TELUR_ASIN, AIR }, Cookware2.PANCI
		);
		TUMIS_HONGKONG.setRecipe(
				new Ingredient[]{ MIX_VEGETABLES, BUMBU_BAWANG, TELUR_KOCOK, MINYAK }, Cookware2.FRYING_PAN
		);
		TUMIS_HONGKONG.stirFry = true;
		// Takes the output of the recipe above, which itself needs TELUR_KOCOK, so the full chain
		// starts from raw TELUR.
		TUMIS_HONGKONG_2.setRecipe(
				new Ingredient[]{ TUMIS_HONGKONG, CABE_MERAH, DAUN_BAWANG, BASO_SAPI }, Cookware2.FRYING_PAN
		);
		TUMIS_HONGKONG_2.stirFry = true;
		
		TUMIS_BASO.setRecipe(
				new Ingredient[]{ BASO_SAPI, BUMBU_BAWANG, MINYAK, DAUN_BAWANG }, Cookware2.FRYING_PAN
		);
		TUMIS_BASO.stirFry = true;	
		BASO_GORENG.setRecipe(
				new Ingredient[]{ BASO_SAPI, MINYAK }, Cookware2.WAJAN
		);
		UDANG_GORENG.setRecipe(
				new Ingredient[]{ UDANG, MINYAK, BUMBU_BAWANG }, Cookware2.WAJAN
		);
		
		BUMBU_STRAWBERRY.setRecipe(
				new Ingredient[]{ STRAWBERRY }, Cookware2.BLENDER	
		);
		BUMBU_BLUEBERRY.setRecipe(
				new Ingredient[]{ BLUEBERRY }, Cookware2.BLENDER	
		);
		BUMBU_BLACKBERRY.setRecipe(
				new Ingredient[]{ BLACKBERRY }, Cookware2.BLENDER	
		);
		
		ADONAN_JAMUR.setRecipe(
				new Ingredient[]{ JAMUR_KANCING, TELUR_KOCOK, TEPUNG_TERIGU }, Cookware2.MANGKOK	
		);
		JAMUR_GORENG.setRecipe(
				new Ingredient[]{ ADONAN_JAMUR, MINYAK }, Cookware2.WAJAN	
		);
		TUMIS_HAM.setRecipe(
				new Ingredient[]{ HAM_SAPI, MINYAK, BUMBU_BAWANG }, Cookware2.FRYING_PAN
		);
		TUMIS_BROKOLI.setRecipe(
				new Ingredient[]{ BUMBU_BAWANG, BROKOLI, MINYAK, DAUN_BAWANG }, Cookware2.FRYING_PAN
		);
		TUMIS_TELUR.setRecipe(
				new Ingredient[]{ TELUR_KOCOK, BAWANG_PUTIH, BAWANG_MERAH, MINYAK }, Cookware2.FRYING_PAN
		);
		// Uses another crafted item, TUMIS_TEMPE, as its base, so TUMIS_TEMPE must be made first.
		TEMPE_KECAP.setRecipe(
				new Ingredient[]{ TUMIS_TEMPE, KECAP_MANIS, CABE_MERAH }, Cookware2.WAJAN
		);
		HAM_GORENG.setRecipe(
				new Ingredient[]{ HAM_SAPI, MINYAK }, Cookware2.WAJAN
		);
		
		
		// log every craftable item
		for ( int i=0; i<Ingredient.values().length; i++ ) {
			if ( Ingredient.values()[i].craftable ) {
	// The item name goes into the log tag, and the detail text and index go into the message;
	// there is one entry per craftable item, in declaration order.
	Log.d("Crafting item name: " + Ingredient.values()[i].name, Ingredient.values()[i].detail + " " + Ingredient.values()[i].index);
			}
		}
		
		
	}
	
	/**
	 * The count methods scan values() in declaration order up to itemCount, which must equal the
	 * number of constants: a larger value would index past the array, and a smaller one would skip
	 * the last items. Example after initRecipes with only BERAS discovered: countDiscovered gives
	 * 1, countDiscoveredUncraftable gives 1 and countDiscoveredCraftable gives 0.
	 */
	public static int countDiscoveredUncraftable() {
		int total = 0;
		for ( int i=0; i<itemCount; i++ )
			if ( values()[i].isDiscovered() && !values()[i].craftable ) 
				total++;
		return total;
	}
	
	/**
	 * countUncraftable plus countCraftable equals itemCount, because every scanned item falls in
	 * exactly one of the two groups.
	 */
	public static int countUncraftable() {
		int total = 0;
		for ( int i=0; i<itemCount; i++ )
			if ( !values()[i].craftable ) 
				total++;
		return total;
	}
	
	public static int countDiscoveredCraftable() {
		int total = 0;
		for ( int i=0; i<itemCount; i++ )
			if ( values()[i].isDiscovered() && values()[i].craftable ) 
				total++;
		return total;
	}
	
	public static int countDiscovered() {
		int total = 0;
		for ( int i=0; i<itemCount; i++ )
			if ( values()[i].isDiscovered() ) 
				total++;
		return total;
	}
	
	public static int countCraftable() {
		int total = 0;
		for ( int i=0; i<itemCount; i++ )
			if ( values()[i].craftable ) 
				total++;
		return total;
	}
	
	/**
	 * Makes two passes over the cached sorted array: the first sizes the result and the second
	 * fills it, so the result keeps the sort order. With the recipes above it starts NASI,
	 * BUMBU_BAWANG, POTONGAN_ACAR; before initRecipes it is empty.
	 */
	public static Ingredient[] getCraftable() {
		int cnt = 0;
		for ( int i=0; i<getSortedValues().length; i++ )
			cnt += (getSortedValues()[i].craftable) ? 1 : 0;
		Ingredient[] added = new Ingredient[cnt];
		int n = 0;
		for ( int i=0; i<getSortedValues().length; i++ )
			if ( getSortedValues()[i].craftable ) 
				added[n++] = getSortedValues()[i];
		return added;
	}
	
	/**
	 * Works like getCraftable with the test inverted. Its result begins BERAS, AIR, TELUR,
	 * BAWANG_MERAH, because NASI, which sorts between AIR and TELUR, is craftable.
	 */
	public static Ingredient[] getUncraftable() {
		int cnt = 0;
		for ( int i=0; i<getSortedValues().length; i++ )
			cnt += (getSortedValues()[i].craftable) ? 0 : 1;
		Ingredient[] added = new Ingredient[cnt];
		int n = 0;
		for ( int i=0; i<getSortedValues().length; i++ )
			if ( !getSortedValues()[i].craftable ) 
				added[n++] = getSortedValues()[i];
		return added;
	}
	
	/**
	 * Reads the spice flag set in initRecipes, not the tool.
	 */
	public boolean isMortarMade() {
		return spice;
	}
	
	public boolean isFryingPanMade() {
		return stirFry;
	}
	
	public boolean isDiscovered( ) {
		return discovered;
	}
	
	/**
	 * The stored Y is the unscrolled slot position. The tap is tested at Y plus slotOffset,
	 * then Y is put back so the stored position does not drift.
	 */
	public boolean isTapped() {
		int i = label.getY();
		label.setY(i+slotOffset);
		boolean on = label.isClicked();
		label.setY(i);
		return on;
	}
	
	/**
	 * Stores the slot position without the scroll shift and rewrites the label from amount,
	 * replacing the starting count text from the constructor.
	 */
	public void setPosition( int x, int y ) {
		lastAmount = amount;
		label.setX(x);
		label.setY(y);
		label.setText("x" + amount);
	}
	
	/**
	 * Rewrites the label text from amount without moving the label.
	 */
	public void refreshView() {
		lastAmount = amount;
		label.setText("x" + amount);
	}

	public Ingredient[] getIngredients() {
		return ingredients;
	}
	
	public Cookware2 getTool() {
		return tool;
	}
	
	public boolean isCraftable() {
		return craftable;
	}
	
	/**
	 * Rewrites only the text; unlike refreshView and setPosition, it leaves lastAmount unchanged.
	 */
	public void updateLabel() {
		label.setText("x" + amount);
	}
	
	/**
	 * Moves the stored slot Y for good, unlike slotOffset, which isTapped, isPicked and draw add
	 * only for the length of one check or draw.
	 */
	public void moveBy( int y ) {
		label.setY(label.getY() + y);
	}
	
	/**
	 * This field is public and mutable. It bounds every count loop and sizes sortedValues when
	 * that array is first built, so it must stay 111, the number of constants.
	 */
	public static int itemCount = 111;
	private Ingredient[] ingredients;
	private Cookware2 tool;
	private boolean discovered = false;
	
	public Texture getIcon() {
		return icon;
	}
	
	public int getIndex() {
		return index;
	}
	
	public int getAmount() {
		return amount;
	}
	
	/**
	 * A positive value marks the item discovered; zero or a negative value leaves discovered as it
	 * was. The label text is not changed here; refreshView, setPosition or updateLabel does that.
	 */
	public void setAmount( int v ) {
		amount = v;
		lastAmount = amount;
		if ( amount > 0 )
			discovered = true;
	}
	
	public String getName() {
		return name;
	}
	
	public String getDetail() {
		return detail;
	}
	
	/**
	 * Discovery is set only when the amount was zero before the step, as in 0 to 1. The label text
	 * is not refreshed here.
	 */
	public void increment() {
		if ( amount==0 )
			discovered = true;
		amount++;
	}
	public int getPrice() {
		return price;
	}
	/**
	 * decrement and consume subtract the given amount and never clear discovered, so an item whose
	 * stock reaches zero is still drawn.
	 */
	public void decrement() {
		amount--;
	}
	
	public void consume( int count ) {
		amount -= count;
	}
	
	private int getSortOrder() {
		return sortOrder;
	}
	
	/**
	 * Undiscovered items are never drawn. The label draws at its Y shifted by slotOffset, and Y is
	 * then restored, as in isTapped.
	 */
	public void draw( Camera cam ) {
		if ( discovered ) {
			if ( linked != null )
				label.setText("x" + linked.getText());
			int i = label.getY();
			label.setY(i+slotOffset);
			label.draw(cam);
			label.setY(i);
		}
	}
	
	/**
	 * Returns false when amount is zero or less, without checking the tap. Otherwise it uses
	 * the same temporary shift as isTapped.
	 */
	public boolean isPicked() {
		boolean on = false;
		if ( amount > 0 ) {
			int i = label.getY();
			label.setY(i+slotOffset);
			on = label.isClicked();
			label.setY(i);
		}
		return on;
	}
	
	/**
	 * Built on the first getSortedValues call and never rebuilt; this holds because sortOrder is
	 * written only in the constructor.
	 */
	private static Ingredient[] sortedValues;
	// built once: all values, insertion-sorted by sort order
    private static Ingredient[] getSortedValues() {
        // Insertion sort: each value is placed at position i, then swapped left while its left
        // neighbour has a larger sort order, so items with equal orders keep declaration order.
        // Trace: TELUR(3) goes in first; BERAS(0) swaps once, giving BERAS, TELUR; AIR(1) passes
        // TELUR and stops at BERAS; NASI(2) passes TELUR and stops at AIR; BAWANG_MERAH(4) does
        // not move, and neither does any later item.
        if ( sortedValues==null ) {
            sortedValues = new Ingredient[itemCount];
            for(int i=0; i<itemCount; i++) {
            	sortedValues[i] = Ingredient.values()[i];
                for(int j=i-1; j>=0 && sortedValues[j].getSortOrder() > sortedValues[j+1].getSortOrder(); j--)
                {
                    Ingredient temp = sortedValues[j];
                    sortedValues[j] = sortedValues[j+1];
                    sortedValues[j+1] = temp;
                }
            }
        }
        return sortedValues;
    }
	
	private String name, detail;
	private int amount, index, lastAmount, sortOrder, category, price;
	private Texture icon;
	private Label linked;
	private boolean craftable, spice, stirFry;
	private IngredientTab label;
	
	/**
	 * Set by other code as the current scroll shift and shared by every item. It is added to the
	 * label Y only during isTapped, isPicked and draw.
	 */
	public static int slotOffset;
	
	/**
	 * Returns the label object itself, not a copy, so changes made through it affect this item's
	 * drawing and tap tests.
	 */
	public IngredientTab getLabel() {
		return label;
	}

}

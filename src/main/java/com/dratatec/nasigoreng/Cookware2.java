/*
 * Defines ten cooking tools as enum constants, each carrying a recipe table, a price, an unlock
 * flag, a sound id and display texts. The constructor runs during enum class initialisation, so
 * GameContext must already supply resources when Cookware2 is first touched. That constructor
 * caches the short description and writes every recipe the tool knows to the debug log. At play
 * time a caller passes an array of ingredient indices to a tool's matchIngredients and gets back
 * the result index plus a flag telling whether that index names a Recipe or an Ingredient. Tools
 * priced 0 start unlocked, and the others stay locked until setUnlocked is called.
 */
package com.dratatec.nasigoreng;

import android.util.Log;
import com.dratatec.engine.GameContext;
import com.dratatec.engine.graphics.Texture;

/**
 * Each constant gives its icon, display name, an index into the tool description string arrays, a
 * four-slot ingredient table, results, dish flags, price and sound id. Column i of each of
 * the four ingredient rows, results[i] and resultIsDish[i] together describe one recipe, so all
 * these arrays must have the same length.
 */
public enum Cookware2 {
	/**
	 * One recipe, BERAS plus AIR with the last two slots empty, giving NASI; price 0 makes this
	 * tool unlocked from the start.
	 */
	RICECOOKER(new Texture("alat/aic_penanaknasi.png"), "Penanak Nasi",0,
			new int[][]{
				{Ingredient.BERAS.getIndex()},
				{Ingredient.AIR.getIndex()},
				{-1},
				{-1}
			},
			new int[]{Ingredient.NASI.getIndex()},
			new boolean[]{false},
			0,19
			),
	
	/**
	 * Three recipes, one per column; column 2, for example, takes KACANG, GULA_MERAH, KECAP_MANIS
	 * and AIR and yields SAOS_KACANG, which column 7 of FRYING_PAN consumes, while BUMBU_BAWANG
	 * from column 0 appears in many WAJAN and FRYING_PAN columns.
	 */
	ULEKKAN(new Texture("alat/aic_ulekan.png"), "Ulekkan dan Cobek",1,
			new int[][]{
					{Ingredient.BAWANG_MERAH.getIndex(),Ingredient.CABE_RAWIT.getIndex(),Ingredient.KACANG.getIndex()},
					{Ingredient.BAWANG_PUTIH.getIndex(),Ingredient.CABE_MERAH.getIndex(),Ingredient.GULA_MERAH.getIndex()},
					{Ingredient.GARAM.getIndex(),Ingredient.GARAM.getIndex(),Ingredient.KECAP_MANIS.getIndex()},
					{Ingredient.MERICA.getIndex(),Ingredient.MERICA.getIndex(),Ingredient.AIR.getIndex()}
			},
			new int[]{
				Ingredient.BUMBU_BAWANG.getIndex(),
				Ingredient.BUMBU_CABE.getIndex(),
				Ingredient.SAOS_KACANG.getIndex()
			},
			new boolean[]{false,false,false},
			0,18
			),
	
	/**
	 * The only tool whose table contains dishes: where resultIsDish is true the results entry is a
	 * Recipe detail index, otherwise an Ingredient index. Column 0, for example, is NASI,
	 * BUMBU_BAWANG, KECAP_MANIS and MINYAK, and it yields NASIGORENGPOLOS as a dish. With 41
	 * columns, a new recipe must be inserted at the same position in all four rows, in results and
	 * in the boolean array.
	 */
	WAJAN(new Texture("alat/aic_katel.png"), "Wajan",2,
		new int[][]{
			{Ingredient.NASI.getIndex(),   Ingredient.TAHU.getIndex(),          Ingredient.TEMPE.getIndex(),           Ingredient.KERUPUK_BAWANG.getIndex(),            Ingredient.SOSIS_SAPI.getIndex(),						Ingredient.SOSIS_AYAM.getIndex(),            Ingredient.NASI.getIndex(),               Ingredient.NASI.getIndex(),           Ingredient.NASI.getIndex(),           Ingredient.KERUPUK_ACI.getIndex(),                Ingredient.KERUPUK_UDANG.getIndex(),            Ingredient.NASI.getIndex(),    Ingredient.PETAI.getIndex(),          Ingredient.TUMIS_MIE.getIndex(),            Ingredient.TUMIS_SEAFOOD.getIndex(),      Ingredient.TUMIS_MIX_VEG.getIndex(),         Ingredient.TUMIS_SATE.getIndex(), 					  Ingredient.TUMIS_KAMBING.getIndex(),         Ingredient.DAGING_AYAM.getIndex(),            Ingredient.NASI.getIndex(),    Ingredient.NASI.getIndex(),         Ingredient.NASI.getIndex(), 			   Ingredient.NASI.getIndex(),         Ingredient.TUMIS_TAHU.getIndex(),             Ingredient.TUMIS_TEMPE.getIndex(),                                     Ingredient.TUMIS_AYAM.getIndex(),  Ingredient.TUMIS_TELOR_ASIN.getIndex(),     Ingredient.POTONGAN_KOL.getIndex(), Ingredient.TUMIS_HONGKONG_2.getIndex(),  Ingredient.TUMIS_BASO.getIndex(),             Ingredient.BASO_SAPI.getIndex(),           Ingredient.UDANG.getIndex(),           Ingredient.BUMBU_STRAWBERRY.getIndex(),          Ingredient.BUMBU_BLUEBERRY.getIndex(),          Ingredient.BUMBU_BLACKBERRY.getIndex()   ,          Ingredient.ADONAN_JAMUR.getIndex(),        Ingredient.TUMIS_HAM.getIndex(),          Ingredient.TUMIS_BROKOLI.getIndex(),  		Ingredient.TUMIS_TELUR.getIndex(),  Ingredient.HAM_SAPI.getIndex()  , Ingredient.TUMIS_TEMPE.getIndex()           },
	     {Ingredient.BUMBU_BAWANG.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.KECAP_MANIS.getIndex(), Ingredient.KECAP_MANIS.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.NASI.getIndex(), Ingredient.NASI.getIndex(), Ingredient.NASI.getIndex(), Ingredient.NASI.getIndex(), Ingredient.NASI.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.TELUR.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.NASI.getIndex(), Ingredient.NASI.getIndex(), Ingredient.NASI.getIndex(), Ingredient.NASI.getIndex(), Ingredient.TUMIS_MIX_VEG.getIndex(), Ingredient.NASI.getIndex(), Ingredient.NASI.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.BUMBU_BAWANG.getIndex(), Ingredient.BUMBU_BAWANG.getIndex(), Ingredient.BUMBU_BAWANG.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.NASI.getIndex(), Ingredient.NASI.getIndex(), Ingredient.NASI.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.KECAP_MANIS.getIndex()},
	     {Ingredient.KECAP_MANIS.getIndex(),  Ingredient.GARAM.getIndex(),      Ingredient.GARAM.getIndex(),				   -1,								-1,										-1, 														Ingredient.TUMISAN_SOSIS.getIndex()   ,   Ingredient.TUMIS_PETAI.getIndex()    ,     Ingredient.BUMBU_BAWANG.getIndex(),   -1,                                  -1,     Ingredient.KECAP_MANIS.getIndex(),    Ingredient.BUMBU_BAWANG.getIndex(),    Ingredient.KECAP_MANIS.getIndex(),    Ingredient.KECAP_MANIS.getIndex(),  	   Ingredient.KECAP_MANIS.getIndex(),     -1,                              Ingredient.JAHE.getIndex(),			         Ingredient.GARAM.getIndex(),          Ingredient.MINYAK.getIndex(),                    Ingredient.BUMBU_BAWANG.getIndex(),     Ingredient.BUMBU_BAWANG.getIndex(), Ingredient.TELUR.getIndex(),               Ingredient.KECAP_MANIS.getIndex(),   Ingredient.KECAP_MANIS.getIndex(),      Ingredient.KECAP_MANIS.getIndex(),       Ingredient.KECAP_MANIS.getIndex(),   	 Ingredient.POTONGAN_PAPRIKA.getIndex() , Ingredient.UDANG.getIndex() ,              Ingredient.KECAP_MANIS.getIndex(),                 -1,                               Ingredient.BUMBU_BAWANG.getIndex(),   Ingredient.NASI.getIndex(),         Ingredient.NASI.getIndex(),			Ingredient.NASI.getIndex(),             -1,						 	    Ingredient.KECAP_MANIS.getIndex(),   Ingredient.CABE_MERAH.getIndex(),   Ingredient.KECAP_MANIS.getIndex(),          -1,  		      	  	Ingredient.CABE_MERAH.getIndex()      },
	     {Ingredient.MINYAK.getIndex(), Ingredient.MERICA.getIndex(), Ingredient.MERICA.getIndex(), -1, -1, -1, -1, -1, Ingredient.CIKUR.getIndex(), -1, -1, Ingredient.BUMBU_CABE.getIndex(), -1, -1, Ingredient.DAUN_BAWANG.getIndex(), Ingredient.DAUN_BAWANG.getIndex(), -1, -1, Ingredient.MERICA.getIndex(), Ingredient.BUMBU_BAWANG.getIndex(), Ingredient.JAHE.getIndex(), Ingredient.DAUN_BAWANG.getIndex(), Ingredient.BUMBU_CABE.getIndex(), -1, -1, -1, -1, Ingredient.NASI.getIndex(), Ingredient.HAM_SAPI.getIndex(), -1, -1, -1, Ingredient.MINYAK.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.MINYAK.getIndex(), -1, -1, -1, -1, -1, -1}
		},
		new int[] {

				Recipe.NASIGORENGPOLOS.getDetailIndex(),
				Ingredient.TAHU_GORENG.getIndex(),
				Ingredient.TEMPE_GORENG.getIndex(),
				Ingredient.KERUPUK_BAWANG_JADI.getIndex(),
				Ingredient.SOSIS_SAPI_GORENG.getIndex(),
				Ingredient.SOSIS_AYAM_GORENG.getIndex(),
				Recipe.NASIGORENGSOSIS.getDetailIndex(),
				Recipe.NASIGORENGPETAI.getDetailIndex(),
				Recipe.NASIGORENGCIKUR.getDetailIndex(),
				Ingredient.KERUPUK_ACI_JADI.getIndex(),
				Ingredient.KERUPUK_UDANG_JADI.getIndex(),
				Recipe.NASIGORENGPEDAS.getDetailIndex(),
				Ingredient.PETAI_GORENG.getIndex(),
				Recipe.NASIGORENGMAWUT.getDetailIndex(),
				Recipe.NASIGORENGSEAFOOD.getDetailIndex(),
				Recipe.NASIGORENGVEGETARIAN.getDetailIndex(),
				Recipe.NASIGORENGSATE.getDetailIndex(),
				Recipe.NASIGORENGKAMBING.getDetailIndex(),
				Ingredient.AYAM_GORENG.getIndex(),
				Recipe.NASIGORENGTELUR.getDetailIndex(),
				Recipe.NASIGORENGJAHE.getDetailIndex(),
				Recipe.NASIGORENGDAUNBAWANG.getDetailIndex(),
				Recipe.NASIGORENGTELURPEDAS.getDetailIndex(),
				Recipe.NASIGORENGTAHU.getDetailIndex(),
				Recipe.NASIGORENGTEMPE.getDetailIndex(),
				Recipe.NASIGORENGAYAM.getDetailIndex(),
				Recipe.NASIGORENGTELORASIN.getDetailIndex(),
				Recipe.NASIGORENGVEGAN.getDetailIndex(),
				Recipe.NASIGORENGHONGKONG.getDetailIndex(),
				Recipe.NASIGORENGBASO.getDetailIndex(),
				Ingredient.BASO_GORENG.getIndex(),
				Ingredient.UDANG_GORENG.getIndex(),
				Recipe.NASIGORENGSTRAWBERRY.getDetailIndex(),
				Recipe.NASIGORENGBLUEBERRY.getDetailIndex(),
				Recipe.NASIGORENGBLACKBERRY.getDetailIndex(),
				Ingredient.JAMUR_GORENG.getIndex(),
				Recipe.NASIGORENGHAM.getDetailIndex(),
				Recipe.NASIGORENGBROKOLI.getDetailIndex(),
				Recipe.NASIGORENGTELUR2.getDetailIndex(),
				Ingredient.HAM_GORENG.getIndex(),
				Ingredient.TEMPE_KECAP.getIndex()
		},
		new boolean[]{
				true,  false, false, false, false, false, true, true, true, false, false,
				true,  false, true,  true,  true,  true,  true, false, true, true,
				true,  true,  true, true, true, true,  true,  true,  true, false,
				false, true,  true,  true,  false, true, true,  true, false, false
		},0,20),
		
		
		
	/**
	 * Only column 0 (TIMUN, WORTEL, CABE_RAWIT) uses more than one slot; the other four columns
	 * cut a single item, so KOL alone gives POTONGAN_KOL. Price 2500 leaves the tool locked at
	 * start.
	 */
	PISAU(new Texture("alat/aic_pisau.png"), "Pisau",3,
		new int[][]{
			{Ingredient.TIMUN.getIndex(),
					Ingredient.DAGING_AYAM.getIndex(), Ingredient.DAGING_KAMBING.getIndex(), Ingredient.KOL.getIndex(),
					Ingredient.PAPRIKA.getIndex()},
			{Ingredient.WORTEL.getIndex(),-1,-1,-1,-1},
			{Ingredient.CABE_RAWIT.getIndex(),-1,-1,-1,-1},
			{-1,-1,-1,-1,-1}
		},
		new int[]{
				Ingredient.POTONGAN_ACAR.getIndex(),
				Ingredient.POTONGAN_AYAM.getIndex(),
				Ingredient.POTONGAN_KAMBING.getIndex(),
				Ingredient.POTONGAN_KOL.getIndex(),
				Ingredient.POTONGAN_PAPRIKA.getIndex()
		},
		new boolean[]{false,false,false,false, false},
		2500,18
		),
		
	/**
	 * Column 1 is the only four-ingredient recipe here: POTONGAN_AYAM, LIDI, BUMBU_BAWANG and
	 * LENGKUAS make SATE_AYAM_MENTAH, which PANGGANGAN column 0 grills, and ADONAN_JAMUR from
	 * column 2 is consumed by WAJAN column 35.
	 */
	MANGKOK(new Texture("alat/aic_mangkok.png"), "Mangkok",4,
		new int[][]{
				{Ingredient.POTONGAN_ACAR.getIndex(), Ingredient.POTONGAN_AYAM.getIndex(),Ingredient.JAMUR_KANCING.getIndex()},
				{Ingredient.GULA.getIndex(), Ingredient.LIDI.getIndex(),Ingredient.TELUR_KOCOK.getIndex()},
				{Ingredient.CUKA_MASAK.getIndex(), Ingredient.BUMBU_BAWANG.getIndex(), Ingredient.TEPUNG_TERIGU.getIndex()},
				{-1,Ingredient.LENGKUAS.getIndex(), -1}
		},
		new int[]{
				Ingredient.ACAR.getIndex(),
				Ingredient.SATE_AYAM_MENTAH.getIndex(),
				Ingredient.ADONAN_JAMUR.getIndex()},
		new boolean[]{false,false,false},
		5000,18

		),
	/**
	 * Nineteen recipes whose outputs are mostly consumed by WAJAN columns, such as TUMIS_MIE and
	 * TUMIS_SEAFOOD. Column 14 takes TUMIS_HONGKONG, which column 13 of this same table produces,
	 * and yields TUMIS_HONGKONG_2.
	 */
	FRYING_PAN(new Texture("alat/aic_fry pan.png"),"Frying pan", 5,

			new int[][]{
					{Ingredient.TELUR_KOCOK.getIndex(), Ingredient.TELUR.getIndex(), Ingredient.BUMBU_BAWANG.getIndex(), Ingredient.PETAI.getIndex(), Ingredient.MIE_REBUS.getIndex(),  Ingredient.UDANG.getIndex(), Ingredient.MIX_VEGETABLES.getIndex(), Ingredient.BUMBU_BAWANG.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.TAHU.getIndex(), Ingredient.TEMPE.getIndex(), Ingredient.POTONGAN_AYAM.getIndex(), Ingredient.TELUR_ASIN.getIndex(), Ingredient.MIX_VEGETABLES.getIndex(), Ingredient.TUMIS_HONGKONG.getIndex(), Ingredient.BASO_SAPI.getIndex(), Ingredient.HAM_SAPI.getIndex(), Ingredient.BUMBU_BAWANG.getIndex(), Ingredient.TELUR_KOCOK.getIndex() },
					{Ingredient.MINYAK.getIndex(),      Ingredient.GARAM.getIndex(),          Ingredient.SOSIS_SAPI.getIndex(), Ingredient.MINYAK.getIndex(),       Ingredient.BUMBU_BAWANG.getIndex(),  Ingredient.CUMI.getIndex(), Ingredient.BUMBU_BAWANG.getIndex(), Ingredient.POTONGAN_AYAM.getIndex(), Ingredient.BUMBU_BAWANG.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.BUMBU_BAWANG.getIndex(), Ingredient.BUMBU_BAWANG.getIndex(), Ingredient.BUMBU_BAWANG.getIndex(), Ingredient.CABE_MERAH.getIndex(), Ingredient.BUMBU_BAWANG.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.BROKOLI.getIndex(), Ingredient.BAWANG_PUTIH.getIndex() },
					{Ingredient.DAUN_BAWANG.getIndex(), Ingredient.MERICA.getIndex(),          Ingredient.MINYAK.getIndex(), Ingredient.BUMBU_BAWANG.getIndex(),        Ingredient.MINYAK.getIndex(),  Ingredient.MINYAK.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.SAOS_KACANG.getIndex(), Ingredient.POTONGAN_KAMBING.getIndex(), Ingredient.BUMBU_BAWANG.getIndex(), Ingredient.BUMBU_BAWANG.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.CABE_MERAH.getIndex(), Ingredient.TELUR_KOCOK.getIndex(), Ingredient.DAUN_BAWANG.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.BUMBU_BAWANG.getIndex(), Ingredient.MINYAK.getIndex(), Ingredient.BAWANG_MERAH.getIndex() },
					{Ingredient.CABE_MERAH.getIndex(),  Ingredient.MINYAK.getIndex(),         -1,     -1,    Ingredient.DAUN_BAWANG.getIndex(), Ingredient.BUMBU_BAWANG.getIndex(),                    -1, Ingredient.MINYAK.getIndex(), Ingredient.DAUN_SALAM.getIndex(),                   -1,                     -1,              -1,            Ingredient.MINYAK.getIndex(), Ingredient.MINYAK.getIndex(),    Ingredient.BASO_SAPI.getIndex(),      Ingredient.DAUN_BAWANG.getIndex(),                         -1,   Ingredient.DAUN_BAWANG.getIndex(),  Ingredient.MINYAK.getIndex() }
			},
			new int[]{
					Ingredient.TELUR_DADAR.getIndex(),
					Ingredient.TELUR_MATA_SAPI.getIndex(),
					Ingredient.TUMISAN_SOSIS.getIndex(),
					Ingredient.TUMIS_PETAI.getIndex(),
					Ingredient.TUMIS_MIE.getIndex(),
					Ingredient.TUMIS_SEAFOOD.getIndex(),
					Ingredient.TUMIS_MIX_VEG.getIndex() ,
					Ingredient.TUMIS_SATE.getIndex() ,
					Ingredient.TUMIS_KAMBING.getIndex(),
					Ingredient.TUMIS_TAHU.getIndex() ,
					Ingredient.TUMIS_TEMPE.getIndex(),
					Ingredient.TUMIS_AYAM.getIndex(),
					Ingredient.TUMIS_TELOR_ASIN.getIndex(),
					Ingredient.TUMIS_HONGKONG.getIndex() ,
					Ingredient.TUMIS_HONGKONG_2.getIndex() ,
					Ingredient.TUMIS_BASO.getIndex() ,
					Ingredient.TUMIS_HAM.getIndex() ,
					Ingredient.TUMIS_BROKOLI.getIndex(),
					Ingredient.TUMIS_TELUR.getIndex()
			},
			new boolean[]{false,false,false,false,false,false,false,false,false,false,false,false,false,  false,false,false,false,false,false},
			15000,20
	),
	/**
	 * TELUR, GARAM and MERICA give TELUR_KOCOK, which MANGKOK column 2 and FRYING_PAN columns 0,
	 * 13 and 18 take as an ingredient.
	 */
	KOCOKKAN(new Texture("alat/aic_kocokan.png"), "Kocokkan",6,
			new int[][]{
					{Ingredient.TELUR.getIndex()  },
					{Ingredient.GARAM.getIndex() },
					{Ingredient.MERICA.getIndex()   },
					{-1}
			},
			new int[]{
					Ingredient.TELUR_KOCOK.getIndex()
			},
			new boolean[]{false},
			25000,1
	),

	/**
	 * Column 3 produces REBUSAN_KAMBING, and column 4 takes that output back in slot 1, together
	 * with BUMBU_BAWANG, SANTAN and KECAP_MANIS, to make GULAI_KAMBING.
	 */
	PANCI(new Texture("alat/aic_panci.png"), "Panci",7,
			new int[][]{
					{Ingredient.MIE_INSTAN.getIndex()  , Ingredient.TELUR.getIndex(), Ingredient.TELUR_ASIN.getIndex(), Ingredient.POTONGAN_KAMBING.getIndex(), Ingredient.BUMBU_BAWANG.getIndex()},
					{Ingredient.AIR.getIndex() , Ingredient.AIR.getIndex(),           Ingredient.AIR.getIndex()        ,  Ingredient.AIR.getIndex(),            Ingredient.REBUSAN_KAMBING.getIndex()},
					{-1, -1, -1, Ingredient.JAHE.getIndex() , Ingredient.SANTAN.getIndex()},
					{-1, -1, -1, Ingredient.DAUN_SALAM.getIndex() , Ingredient.KECAP_MANIS.getIndex()}
			},
			new int[]{
				Ingredient.MIE_REBUS.getIndex() ,
				Ingredient.TELUR_REBUS.getIndex() ,
				Ingredient.TELUR_ASIN_REBUS.getIndex() ,
				Ingredient.REBUSAN_KAMBING.getIndex() ,
				Ingredient.GULAI_KAMBING.getIndex()
			},
			new boolean[]{false,false,false,  false,false},
			85000,1
	),
	/**
	 * Column 1 fills all four slots (LOBSTER, MENTEGA, GARAM, MERICA) to make LOBSTER_GORENG.
	 */
	PANGGANGAN(new Texture("bahanbaku/bbic_grill.png"), "Panggangan",8,
			new int[][]{
					{Ingredient.SATE_AYAM_MENTAH.getIndex()  , Ingredient.LOBSTER.getIndex()},
					{Ingredient.KECAP_MANIS.getIndex() , Ingredient.MENTEGA.getIndex()},
					{Ingredient.MINYAK.getIndex() , Ingredient.GARAM.getIndex()},
					{-1, Ingredient.MERICA.getIndex()}
			},
			new int[]{
					Ingredient.SATE_AYAM_MATANG.getIndex() ,
					Ingredient.LOBSTER_GORENG.getIndex()
			},
			new boolean[]{false,false},
			150000,1
	),
	/**
	 * Each recipe uses slot 0 only, so the one-item input {STRAWBERRY} pairs on the first column
	 * and returns {BUMBU_STRAWBERRY index, 0}; the three outputs feed WAJAN columns 32 to 34.
	 */
	BLENDER(new Texture("alat/aic_blender.png"), "Blender",9,
			new int[][]{
					{Ingredient.STRAWBERRY.getIndex()  ,  Ingredient.BLUEBERRY.getIndex() , Ingredient.BLACKBERRY.getIndex()},
					{-1 , -1 ,-1},
					{-1 , -1 ,-1},
					{-1 , -1 ,-1}
			},
			new int[]{
					Ingredient.BUMBU_STRAWBERRY.getIndex() ,
					Ingredient.BUMBU_BLUEBERRY.getIndex() ,
					Ingredient.BUMBU_BLACKBERRY.getIndex()
			},
			new boolean[]{false,false,false},
			250000,18
	) ;

	/**
	 * Set to 10, the number of constants declared above; it is a plain mutable static, not derived
	 * from values(), so adding a tool means updating it by hand.
	 */
	public static int itemCount = 10;
	
	private Texture image;
	/**
	 * Position in both tool description string arrays; the declared constants use 0 to 9 in
	 * declaration order.
	 */
	private int index;
	private String name;
	/**
	 * Read once in the constructor, whereas the long description is fetched again on every call to
	 * getLongDescription.
	 */
	private String shortDescription;

	// ingredients[slot][recipe]; -1 marks an empty slot
	private int[][] ingredients;
	/**
	 * results[i] is what column i produces; it indexes Recipe.values() when resultIsDish[i] is
	 * true and Ingredient.values() otherwise, as the constructor's logging shows.
	 */
	private int[] results;
	private boolean[] resultIsDish;
	private int price;
	/**
	 * Starts true only for the tools priced 0 (RICECOOKER, ULEKKAN, WAJAN) and changes afterwards
	 * only through setUnlocked.
	 */
	private boolean unlocked;

	/**
	 * Stored as given and exposed directly; this class never reads it itself.
	 */
	public int soundId;
	
	Cookware2(Texture image, String name, int index, int[][] ingredients,
			int[] results, boolean[] resultIsDish, int price, int soundId) {

		this.image = image;
		this.index = index;
		this.name = name;
		// If index lies outside the detil_alat_pendek array, this throws
		// ArrayIndexOutOfBoundsException, which aborts initialisation of the whole enum rather
		// than of one constant.
		this.shortDescription = GameContext.getInstance().getResources().getStringArray(R.array.detil_alat_pendek)[index];
		
		this.ingredients = ingredients;
		this.results = results;
		this.resultIsDish = resultIsDish;

		this.price = price;
		// Price 0 marks a tool that is available without buying it.
		unlocked = price==0;

		this.soundId =soundId;

		// logs every recipe this tool can make
		for (int i = 0; i < results.length; i++) {
			// resultIsDish decides which enum supplies the result name: dishes are logged under
			// the tag "Resep <tool name>", other outputs under "Crafting Item <tool name>".
			// RICECOOKER, for example, logs its recipe as the NASI name, then the BERAS name, the
			// AIR name, NONE and NONE.
			if (resultIsDish[i]) {
				String log = "Cara Buat " +
						           Recipe.values()[results[i]].getName() + ": "+Ingredient.values()[ingredients[0][i]].getName();
				for(int j = 1; j< ingredients.length ; j++)
				{
					// A -1 slot is printed as NONE instead of being looked up, since -1 is not a
					// valid values() index.
					if(ingredients[j][i]==-1){
						log+=" , NONE";
					}else{
						log += " , " + Ingredient.values()[ingredients[j][i]].getName();
					}
				}
				Log.d("Resep "+name ,log);
			} else {
				String log = "Cara Buat "  +
						     Ingredient.values()[results[i]].getName() + ": "+Ingredient.values()[ingredients[0][i]].getName();
				for(int j = 1; j< ingredients.length ;j++)
				{
					if(ingredients[j][i]==-1){
						log+=" , NONE";
					}else{
						log += " , " + Ingredient.values()[ingredients[j][i]].getName();
					}
				}
				Log.d("Crafting Item "+name ,log);

			}
		}

	}
	/**
	 * Changes only this in-memory flag and stores nothing; because each enum constant is a single
	 * shared instance, every user of the constant sees the change.
	 */
	public void setUnlocked(boolean unlocked){
		this.unlocked= unlocked;
	}
	public boolean isUnlocked(){
		return unlocked;
	}


	public int getPrice() {
		return price;
	}
	
	public Texture getImage() {
		return image;
	}

	// returns {result index, 1 if the result is a dish else 0}, or {-1, -1} when nothing matches
	public int[] matchIngredients(int[] input) {
		// paired[j] marks ingredient slot j as already paired, so one slot never absorbs two equal
		// inputs. The array has four entries, so input must hold at most four items.
		boolean[] paired = new boolean[4];
		// Snapshot of input, which the reset after a failed column uses to put input back as it
		// was.
		int[] initial= new int[input.length];
		for(int i = 0; i < input.length; i++){
			initial[i]=input[i];
		}
		// Tries the recipe columns in order and returns the first one that pairs, so when two
		// columns accept the same input the lower column index wins. An empty input matches column
		// 0 at once.
		for (int i = 0; i < ingredients[0].length; i++) {
			int matched = 0;

			// Each pass looks for a free slot equal to input[matched]; on a hit j is set to -1, so
			// the loop's j++ restarts the scan at slot 0 for the next input item, and input order
			// need not follow slot order. A miss on every slot ends the loop with matched below
			// input.length. Example: ULEKKAN with input {AIR, KACANG, GULA_MERAH, KECAP_MANIS}
			// fails columns 0 and 1, then on column 2 pairs AIR with slot 3, KACANG with slot 0,
			// GULA_MERAH with slot 1 and KECAP_MANIS with slot 2.
			for (int j = 0; j < ingredients.length&& matched < input.length; j++) {
				if (input[matched] == ingredients[j][i]) {
					if(!paired[j]){
						paired[j] =true;j=-1;matched++;}
				}
			}
			// matched reaches input.length only when every input item has found a slot of its own.
			if (matched == input.length) {
				return new int[] { results[i],
						resultIsDish[i] ? 1 : 0 };
			}
			else for(int k =0 ; k< input.length ;k++){ paired[k] = false;input[k]=initial[k];}
		}
		// Reached when no column pairs all of the input items; -1 in both positions tells callers
		// that nothing was made.
		return new int[] { -1, -1};
	}
	/**
	 * Runs the same pairing procedure as matchIngredients, step for step, and returns the same
	 * {result, dish flag} pair, or {-1, -1} when nothing matches.
	 */
	public int[] matchIngredientsAlt(int[] input) {
		boolean[] paired = new boolean[4];
		int[] initial= new int[input.length];
		for(int i = 0; i < input.length; i++){
			initial[i]=input[i];
		}
		for (int i = 0; i < ingredients[0].length; i++) {
			int matched = 0;

			for (int j = 0; j < ingredients.length&& matched < input.length; j++) {
				if (input[matched] == ingredients[j][i]) {
					if(!paired[j]){
						paired[j] =true;j=-1;matched++;}
				}
			}
			if (matched == input.length) {
				return new int[] { results[i],
						resultIsDish[i] ? 1 : 0 };
			}
			else for(int k =0 ; k< input.length ;k++){ paired[k] = false;input[k]=initial[k];}
		}
		return new int[] { -1, -1};
	}
	
	public String getShortDescription() {
		return shortDescription;
	}
	
	/**
	 * Fetched from resources on every call rather than cached, so GameContext must provide
	 * resources whenever this is called.
	 */
	public String getLongDescription() {
		return GameContext.getInstance().getResources().getStringArray(R.array.detil_alat_panjang)[index];
	}

	public String getName(){
		return name;
	}
}

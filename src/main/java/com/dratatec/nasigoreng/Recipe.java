/*
 * Defines each dish as an enum constant carrying its price, plate grade, photo and per-upgrade
 * picture placement, along with the game rules around it: upgrade costs from a table shared by
 * plate grade, income that grows with each step, completion statistics and random hint lines.
 * initRecipes must run once before costs, step ingredients, hints or upgraded drawing are used,
 * because it attaches the base ingredients, the cooking tool and five upgrade steps to every
 * constant. draw activates a recipe on first use, lazily loads plate and upgrade textures into
 * static arrays shared by all recipes, and paints the dish and its bought upgrades in the order
 * given by each constant's layer array. activate and deactivate keep use counts per shared
 * texture, so textures that no active recipe counts are disposed. Each recipe owns a RecipeCard
 * that updateView, drawInfo, drawPreview and the other update methods position and fill, and
 * scrollY shifts the info cards.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.GameContext;
import com.dratatec.engine.analytics.Analytics;
import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Texture;
import java.util.LinkedList;

/**
 * Each constant is one dish. Constructor arguments in order: name, title, shortName, base price,
 * starting remaining, starting step, index into the detil_resep string array, photo path, plate
 * grade (0 to 5, also the row of upgradeAmounts), photo offset x and y, upgrade texture index per
 * upgrade, upgrade offsets x and y, draw layer per picture, and the sort key used by
 * getSortedValues.
 */
public enum Recipe {
	/**
	 * Every constant passes five-entry upgrade lists (texture index, x offset, y offset) and a
	 * six-entry layer array. Each layer array holds every value from -1 to 4 exactly once, so draw
	 * paints the dish and each bought upgrade in exactly one of its six passes. In this row the
	 * dish has layer -1, so it is drawn first, under all upgrades. Sort keys are not unique: 16,
	 * 17 and 18 each appear twice.
	 */
	NASIGORENGPOLOS("Nasi Goreng Polos", "Resep Nasi Goreng", "Polos", 5, 0, 0, 0, "nasi goreng/R_nasgor_polos.png", 0, 17, 41, new int[]{0, 8, 17, 18, 20}, new int[]{37, 68, 123, 100, 32}, new int[]{24, 22, 62, 35, 75}, new int[]{-1, 0, 1, 3, 2, 4}, 0),
	NASIGORENGSOSIS("Nasi Goreng Sosis", "Resep Nasi Goreng", "Sosis", 35, 0, 0, 1, "nasi goreng/R_nasgor_sosis.png", 1, 24, 52, new int[]{15, 11, 4, 16, 20}, new int[]{29, 92, 122, 50, 7}, new int[]{20, 22, 40, 35, 70}, new int[]{-1, 1, 2, 3, 4, 0}, 9),
	NASIGORENGPETAI("Nasi Goreng Petai", "Resep Nasi Goreng", "Petai", 300, 0, 0, 2, "nasi goreng/R_nasgor_pete.png", 2, 19, 19, new int[]{0, 12, 20, 9, 14}, new int[]{105, 85, 109, 112, 89}, new int[]{113, 18, 74, 12, 57}, new int[]{-1, 4, 0, 3, 1, 2}, 16),
	NASIGORENGCIKUR("Nasi Goreng Cikur", "Resep Nasi Goreng", "Cikur", 8, 0, 0, 3, "nasi goreng/R_nasgor_cikur.png", 0, 17, 41, new int[]{13, 0, 23, 19, 20}, new int[]{46, 123, 66, 96, 109}, new int[]{-2, 91, 43, 22, 50}, new int[]{0, -1, 4, 1, 2, 3}, 1),
	NASIGORENGPEDAS("Nasi Goreng Pedas", "Resep Nasi Goreng", "Pedas", 30, 0, 0, 4, "nasi goreng/R_nasgor_pedas.png", 1, 23, 18, new int[]{13, 0, 14, 3, 2}, new int[]{109, 122, 94, 119, 23}, new int[]{21, 65, 127, 105, 30}, new int[]{-1, 0, 1, 2, 3, 4}, 7),
	NASIGORENGKAMBING("Nasi Goreng Kambing", "Resep Nasi Goreng", "Kambing", 3500, 0, 0, 5, "nasi goreng/R_nasgor_kambing.png", 3, 31, 23, new int[]{0, 23, 19, 22, 5}, new int[]{17, 24, 68, 38, 34}, new int[]{75, 60, 10, 100, 25}, new int[]{0, 3, 2, 1, 4, -1}, 19),
	NASIGORENGSATE("Nasi Goreng Sate", "Resep Nasi Goreng", "Sate", 3250, 0, 0, 6, "nasi goreng/R_nasgor_sate.png", 3, 27, 40, new int[]{0, 7, 24, 27, 26}, new int[]{17, 5, 51, 58, 44}, new int[]{34, 68, -5, 68, -7}, new int[]{-1, 2, 3, 0, 4, 1}, 18),
	NASIGORENGMAWUT("Nasi Goreng Mawut", "Resep Nasi Goreng", "Mawut", 8000, 0, 0, 7, "nasi goreng/R_nasgor_mawut.png", 4, 28, 17, new int[]{13, 23, 19, 22, 1}, new int[]{90, 34, 68, 51, 10}, new int[]{90, 110, 133, 100, 51}, new int[]{-1, 2, 0, 3, 1, 4}, 21),
	NASIGORENGSEAFOOD("Nasi Goreng Seafood", "Resep Nasi Goreng", "Seafood", 10000, 0, 0, 8, "nasi goreng/R_nasgor_seafood.png", 4, 24, 20, new int[]{13, 23, 19, 20, 10}, new int[]{17, 20, 51, 60, 100}, new int[]{80, 110, 90, 115, 70}, new int[]{-1, 0, 1, 3, 2, 4}, 22),
	NASIGORENGVEGETARIAN("Nasi Goreng Vegetarian", "Resep Nasi Goreng", "Vegetarian", 500, 0, 0, 9, "nasi goreng/R_nasgor_vege.png", 2, 18, 58, new int[]{0, 17, 8, 21, 6}, new int[]{123, 85, 70, 14, 37}, new int[]{34, 30, -5, 37, 20}, new int[]{-1, 3, 2, 1, 0, 4}, 17),
	NASIGORENGTELUR("Nasi Goreng Telur", "Resep Nasi Goreng", "Telur", 10, 0, 0, 10, "nasi goreng/R_nasgor_telur.png", 0, 17, 17, new int[]{13, 23, 19, 0, 21}, new int[]{50, 36, 23, 72, 93}, new int[]{70, 112, 86, 120, 90}, new int[]{-1, 0, 1, 3, 2, 4}, 2),
	NASIGORENGJAHE("Nasi Goreng Jahe", "Resep Nasi Goreng", "Jahe", 12, 0, 0, 11, "nasi goreng/R_nasgor_jahe.png", 0, 17, 38, new int[]{0, 13, 19, 23, 20}, new int[]{49, 78, 89, 138, 103}, new int[]{20, -5, 30, 70, 50}, new int[]{-1, 2, 0, 1, 3, 4}, 3),
	NASIGORENGDAUNBAWANG("Nasi Goreng Daun Bawang", "Resep Nasi Goreng", "Daun Bawang", 15, 0, 0, 12, "nasi goreng/R_nasgor_daunbawang.png", 0, 57, 17, new int[]{13, 23, 19, 20, 8}, new int[]{14, 29, 40, 40, 11}, new int[]{83, 110, 15, 37, 60}, new int[]{-1, 3, 4, 0, 1, 2}, 4),
	NASIGORENGBASO("Nasi Goreng Baso", "Resep Nasi Goreng", "Baso", 38, 0, 0, 13, "nasi goreng/R_nasgor_baso.png", 1, 44, 20, new int[]{0, 7, 28, 21, 29}, new int[]{65, 90, 10, 40, 9}, new int[]{88, 110, 40, 100, 75}, new int[]{-1, 1, 2, 3, 0, 4}, 10),
	NASIGORENGHONGKONG("Nasi Goreng Hongkong", "Resep Nasi Goreng", "Hongkong", 35000, 0, 0, 14, "nasi goreng/R_nasgor_hongkong.png", 5, 20, 35, new int[]{13, 19, 23, 20, 30}, new int[]{118, 100, 60, 25, 94}, new int[]{55, 27, 20, 35, 110}, new int[]{-1, 1, 0, 4, 3, 2}, 23),
	NASIGORENGTELORASIN("Nasi Goreng Telor Asin", "Resep Nasi Goreng", "Telor Asin", 40, 0, 0, 15, "nasi goreng/R_nasgor_telur_asin.png", 1, 15, 23, new int[]{0, 31, 19, 31, 8}, new int[]{122, 118, 110, 95, 52}, new int[]{67, 35, 110, 20, 116}, new int[]{-1, 4, 1, 3, 0, 2}, 11),
	NASIGORENGVEGAN("Nasi Goreng Vegan", "Resep Nasi Goreng", "Vegan", 3750, 0, 0, 16, "nasi goreng/R_nasgor_telur_asin.png", 3, 15, 23, new int[]{13, 19, 23, 17, 18}, new int[]{115, 105, 100, 62, 80}, new int[]{50, 115, 20, 120, 95}, new int[]{-1, 1, 3, 0, 4, 2}, 20),
	NASIGORENGAYAM("Nasi Goreng Ayam", "Resep Nasi Goreng", "Ayam", 50, 0, 0, 17, "nasi goreng/R_nasgor_ayam.png", 1, 44, 22, new int[]{13, 23, 19, 20, 1}, new int[]{15, 25, 38, 62, 100}, new int[]{50, 95, 20, 100, 90}, new int[]{-1, 1, 3, 0, 2, 4}, 12),
	NASIGORENGTELURPEDAS("Nasi Goreng Telur Pedas", "Resep Nasi Goreng", "Telur Pedas", 32, 0, 0, 18, "nasi goreng/R_nasgor_telurpedas.png", 1, 30, 26, new int[]{19, 23, 8, 20, 2}, new int[]{39, 14, 56, 29, 45}, new int[]{24, 80, 4, 49, 45}, new int[]{-1, 3, 1, 2, 4, 0}, 8),
	NASIGORENGTAHU("Nasi Goreng Tahu", "Resep Nasi Goreng", "Tahu", 28, 0, 0, 19, "nasi goreng/R_nasgor_tahu.png", 1, 22, 70, new int[]{17, 0, 17, 21, 17}, new int[]{64, 134, 110, 20, 90}, new int[]{37, 70, 40, 30, 12}, new int[]{-1, 2, 0, 3, 1, 4}, 5),
	NASIGORENGTEMPE("Nasi Goreng Tempe", "Resep Nasi Goreng", "Tempe", 28, 0, 0, 20, "nasi goreng/R_nasgor_tempe.png", 1, 59, 23, new int[]{18, 7, 18, 21, 18}, new int[]{13, 48, 33, 40, 40}, new int[]{65, 72, 55, 97, 27}, new int[]{-1, 1, 4, 2, 0, 3}, 6),
	NASIGORENGSTRAWBERRY("Nasi Goreng Strawberry", "Resep Nasi Goreng", "Strawberry", 75, 0, 0, 21, "nasi goreng/R_nasgor_strawberry.png", 1, 17, 12, new int[]{20, 4, 8, 29, 28}, new int[]{15, 104, 50, 32, 125}, new int[]{90, 95, 110, 36, 60}, new int[]{-1, 0, 1, 2, 3, 4}, 13),
	/**
	 * Here the dish photo has layer 3. draw therefore paints upgrade 1 (layer -1), upgrade 2 (0),
	 * upgrade 0 (1) and upgrade 4 (2) before the dish, and upgrade 3 (layer 4) on top of it.
	 */
	NASIGORENGBLUEBERRY("Nasi Goreng Blueberry", "Resep Nasi Goreng", "Blueberry", 75, 0, 0, 22, "nasi goreng/R_nasgor_blueberry.png", 1, 16, 72, new int[]{21, 4, 9, 31, 30}, new int[]{100, 60, 10, 35, 75}, new int[]{30, 10, 15, 90, 65}, new int[]{3, 1, -1, 0, 4, 2}, 14),
	NASIGORENGBLACKBERRY("Nasi Goreng Blackberry", "Resep Nasi Goreng", "Blackberry", 75, 0, 0, 23, "nasi goreng/R_nasgor_blackberry.png", 1, 17, 17, new int[]{22, 4, 7, 33, 32}, new int[]{115, 18, 66, 28, 130}, new int[]{110, 107, 120, 27, 65}, new int[]{-1, 2, 0, 3, 4, 1}, 15),
	NASIGORENGHAM("Nasi Goreng Ham", "Resep Nasi Goreng", "Ham", 100, 0, 0, 24, "nasi goreng/R_nasgor_ham.png", 1, 23, 73, new int[]{13, 34, 19, 23, 34}, new int[]{42, 72, 24, 34, 101}, new int[]{0, 22, 53, 33, 28}, new int[]{-1, 0, 4, 2, 1, 3}, 16),
	NASIGORENGBROKOLI("Nasi Goreng Brokoli", "Resep Nasi Goreng", "Brokoli", 400, 0, 0, 25, "nasi goreng/R_nasgor_brokoli.png", 2, 65, 17, new int[]{13, 35, 0, 35, 36}, new int[]{42, 15, 44, 20, 15}, new int[]{7, 95, 28, 120, 52}, new int[]{-1, 0, 3, 1, 4, 2}, 17),
	NASIGORENGTELUR2("Nasi Goreng Telur 2", "Resep Nasi Goreng", "Telur 2", 800, 0, 0, 26, "nasi goreng/R_nasgor_telur2.png", 2, 38, 22, new int[]{19, 20, 23, 4, 20}, new int[]{23, 24, 50, 17, 66}, new int[]{55, 23, 62, 88, 18}, new int[]{-1, 2, 0, 3, 4, 1}, 18);

	/**
	 * Base ingredients, null until setBaseIngredients runs from initRecipes. Their order matters,
	 * because the mortar and frying-pan finders return the first match.
	 */
	private Ingredient[] ingredients;
	/**
	 * Cooking tool, set together with the base ingredients; pickTwoIngredientNames can put its
	 * name into a hint.
	 */
	private Cookware2 cookware;
	/**
	 * Non-null only while the recipe is active. activate loads it and deactivate disposes and
	 * clears it, and both use it as the active flag.
	 */
	private Texture photoTexture;
	private String name, title, shortName;
	/**
	 * remaining is a balance raised by addRemaining and lowered by upgrade. step counts the
	 * upgrades taken, from 0 up to the number of upgrade steps. nDetail indexes the detil_resep
	 * strings.
	 */
	private int price, remaining, step, nDetail;
	private String detail;
	private String photo;
	/**
	 * Selects the plate texture, the upgradeAmounts row and the income multiplier plateGrade + 1.
	 */
	private int plateGrade;
	/**
	 * Offset of the dish photo from the point passed to draw, which is where the plate itself is
	 * drawn.
	 */
	private int nDrawX, nDrawY;
	/**
	 * The first three arrays are parallel per upgrade index 0 to 4: texture index, then x and y
	 * offset from the draw point. layer has one more entry, and layer[0] belongs to the dish.
	 */
	private int[] nUpgradeList, nUpXOffset, nUpYOffset, layer;
	/**
	 * Sort key read by getSortedValues through getOrder.
	 */
	private int sorter;
	/**
	 * Card built in the constructor with the starting income. updateView repositions it, while
	 * drawInfo, isCardTouched and drawPreview move it only for one call and then restore it.
	 */
	private RecipeCard view;

	/**
	 * stepIngredients and stepAmounts are parallel per upgrade step: stepIngredients[s] lists the ingredients and stepAmounts[s]
	 * the amounts, with the same inner length. For example, NASIGORENGSOSIS at step 2 needs two
	 * ingredients, with amounts {2, 2}.
	 */
	private Ingredient[][] stepIngredients;
	private int[][] stepAmounts;
	// per upgrade: 0 = normal, 1 = mirrored horizontally, 2 = mirrored vertically, 3 = both
	private int[] upgradeFlip;

	// amounts required for each upgrade step, indexed by plate grade
	private static int[][] upgradeAmounts = {{0, 2, 4, 10, 20, 50}, {10, 20, 50, 100, 200}, {100, 200, 500, 1500, 3000}, {250, 750, 2000, 5000, 12500}, {500, 1500, 5000, 10000, 25000}, {1000, 3500, 10000, 25000, 40000}};
	/**
	 * One plate texture per grade 0 to 5, shared by all recipes. draw fills a slot through
	 * loadPlate and releasePlate empties it.
	 */
	private static Texture[] plateTextures = new Texture[6];
	/**
	 * Shared upgrade textures, indexed by the values stored in nUpgradeList; loadUpgrade fills a
	 * slot and releaseUpgrade disposes it.
	 */
	private static Texture[] upgradeTextures = new Texture[38];
	/**
	 * Use count per upgrade texture. activate adds one for each bought upgrade of a recipe,
	 * deactivate removes it, and releaseUpgrade disposes a texture whose count is zero.
	 */
	private static int[] nUseUpgrade = new int[38];
	/**
	 * Use count per plate grade, raised by activate and lowered by deactivate; releasePlate reads
	 * only indexes 0 to 5.
	 */
	private static int[] nUsePlate = new int[38];
	/**
	 * Cache for getSortedValues, built on its first call and kept afterwards.
	 */
	private static Recipe[] sortedRecipes = null;
	/**
	 * Vertical offset added to the card in both drawInfo and isCardTouched, so the touch area
	 * matches what was drawn.
	 */
	public static int scrollY = 0;
	/**
	 * Number of constants that getSortedValues sorts; it matches the 27 constants declared above.
	 */
	public static int recipeCount = 27;
	
	/**
	 * Stores the three arrays as given, without copying, so later changes by the caller show up
	 * here. Rows are indexed by step: getStepIngredients and getStepAmounts read row step, and
	 * draw reads flipPerStep[u] for upgrade u. The length of ingredientsPerStep also caps what
	 * getNextAmount, getAmountAfterNext and getCompletionPercent allow.
	 */
	public void setCookStep(Ingredient[][] ingredientsPerStep, int[][] amountsPerStep, int[] flipPerStep)
	{
		stepIngredients = ingredientsPerStep;
		stepAmounts = amountsPerStep;
		upgradeFlip = flipPerStep;
	}

	/**
	 * Maps an upgrade texture index, as stored in nUpgradeList, to its image and caches it in the
	 * shared slot of the same index. There is no default branch, so an index outside 0 to 37 loads
	 * nothing. Only draw calls this, and only when the slot is empty, so a texture is built once
	 * until releaseUpgrade disposes it.
	 */
	private void loadUpgrade(int index)
	{
		switch (index) {
		case 0:
			upgradeTextures[0] = new Texture("nasi goreng/R_upgrade_acar.png");
			break;
		case 1:
			upgradeTextures[1] = new Texture("nasi goreng/R_upgrade_ayamgrg.png");
			break;
		case 2:
			upgradeTextures[2] = new Texture("nasi goreng/R_upgrade_cabemrh.png");
			break;
		case 3:
			upgradeTextures[3] = new Texture("nasi goreng/R_upgrade_cengek.png");
			break;
		case 4:
			upgradeTextures[4] = new Texture("nasi goreng/R_upgrade_cocolan.png");
			break;
		case 5:
			upgradeTextures[5] = new Texture("nasi goreng/R_upgrade_gulai.png");
			break;
		case 6:
			upgradeTextures[6] = new Texture("nasi goreng/R_upgrade_jmrgrg.png");
			break;
		case 7:
			upgradeTextures[7] = new Texture("nasi goreng/R_upgrade_kerupukaci.png");
			break;
		case 8:
			upgradeTextures[8] = new Texture("nasi goreng/R_upgrade_krpkbwg.png");
			break;
		case 9:
			upgradeTextures[9] = new Texture("nasi goreng/R_upgrade_krpkudg.png");
			break;
		case 10:
			upgradeTextures[10] = new Texture("nasi goreng/R_upgrade_lobster.png");
			break;
		case 11:
			upgradeTextures[11] = new Texture("nasi goreng/R_upgrade_mixsalad.png");
			break;
		case 12:
			upgradeTextures[12] = new Texture("nasi goreng/R_upgrade_pete.png");
			break;
		case 13:
			upgradeTextures[13] = new Texture("nasi goreng/R_upgrade_salada.png");
			break;
		case 14:
			upgradeTextures[14] = new Texture("nasi goreng/R_upgrade_saossmbl.png");
			break;
		case 15:
			upgradeTextures[15] = new Texture("nasi goreng/R_upgrade_sosis.png");
			break;
		case 16:
			upgradeTextures[16] = new Texture("nasi goreng/R_upgrade_sosisayam.png");
			break;
		case 17:
			upgradeTextures[17] = new Texture("nasi goreng/R_upgrade_tahu.png");
			break;
		case 18:
			upgradeTextures[18] = new Texture("nasi goreng/R_upgrade_tempe.png");
			break;
		case 19:
			upgradeTextures[19] = new Texture("nasi goreng/R_upgrade_timun.png");
			break;
		case 20:
			upgradeTextures[20] = new Texture("nasi goreng/R_upgrade_tlrcplk.png");
			break;
		case 21:
			upgradeTextures[21] = new Texture("nasi goreng/R_upgrade_tlrddr.png");
			break;
		case 22:
			upgradeTextures[22] = new Texture("nasi goreng/R_upgrade_tlrrbs.png");
			break;
		case 23:
			upgradeTextures[23] = new Texture("nasi goreng/R_upgrade_tomat.png");
			break;
		case 24:
			upgradeTextures[24] = new Texture("nasi goreng/R_upgrade_sate1.png");
			break;
		case 25:
			upgradeTextures[25] = new Texture("nasi goreng/R_upgrade_sate2.png");
			break;
		case 26:
			upgradeTextures[26] = new Texture("nasi goreng/R_upgrade_sate3.png");
			break;
		case 27:
			upgradeTextures[27] = new Texture("nasi goreng/R_upgrade_saossate.png");
			break;
		case 28:
			upgradeTextures[28] = new Texture("nasi goreng/R_upgrade_strawberry.png");
			break;
		case 29:
			upgradeTextures[29] = new Texture("nasi goreng/R_upgrade_strawberrytabur.png");
			break;
		case 30:
			upgradeTextures[30] = new Texture("nasi goreng/R_upgrade_blueberry.png");
			break;
		case 31:
			upgradeTextures[31] = new Texture("nasi goreng/R_upgrade_blueberrytabur.png");
			break;
		case 32:
			upgradeTextures[32] = new Texture("nasi goreng/R_upgrade_blackberry.png");
			break;
		case 33:
			upgradeTextures[33] = new Texture("nasi goreng/R_upgrade_blackberrytabur.png");
			break;
		case 34:
			upgradeTextures[34] = new Texture("nasi goreng/R_upgrade_hamgoreng.png");
			break;
		case 35:
			upgradeTextures[35] = new Texture("nasi goreng/R_upgrade_tumisbrokoli.png");
			break;
		case 36:
			upgradeTextures[36] = new Texture("nasi goreng/R_upgrade_tempekecap.png");
			break;
		case 37:
			upgradeTextures[37] = new Texture("nasi goreng/R_upgrade_kejuparut.png");
			break;
		}
	}

	/**
	 * Disposes each cached upgrade texture whose use count is zero and clears its slot, so a later
	 * draw reloads it through loadUpgrade. Textures still counted by an active recipe stay loaded.
	 */
	private void releaseUpgrade() {
		for (int i = 0; i < upgradeTextures.length; i++)
			if ((nUseUpgrade[i] == 0) && (upgradeTextures[i] != null)) {
				upgradeTextures[i].dispose();
				upgradeTextures[i] = null;
			}
	}

	/**
	 * Grades 0 to 5 map to the six plate images; any other value loads nothing and leaves the slot
	 * null.
	 */
	private void loadPlate(int plate)
	{
		switch (plate) {
		case 0:
			plateTextures[0] = new Texture("nasi goreng/R_piring_01.png");
			break;
		case 1:
			plateTextures[1] = new Texture("nasi goreng/R_piring_02.png");
			break;
		case 2:
			plateTextures[2] = new Texture("nasi goreng/R_piring_03.png");
			break;
		case 3:
			plateTextures[3] = new Texture("nasi goreng/R_piring_04.png");
			break;
		case 4:
			plateTextures[4] = new Texture("nasi goreng/R_piring_05.png");
			break;
		case 5:
			plateTextures[5] = new Texture("nasi goreng/R_piring_06.png");
			break;
		}
	}

	/**
	 * Applies the same rule as releaseUpgrade to the six plate slots.
	 */
	private void releasePlate()
	{
		for (int i = 0; i < 6; i++)
			if ((nUsePlate[i] == 0) && (plateTextures[i] != null)) {
				plateTextures[i].dispose();
				plateTextures[i] = null;
			}
	}

	/**
	 * This runs during enum class initialization, before the static fields declared after the
	 * constants are assigned. It must therefore not touch upgradeAmounts or the texture arrays. It also
	 * needs GameContext resources to be ready when Recipe is first used.
	 */
	Recipe(String name, String title, String shortName, int price, int remaining, int step, int nDetail, String photo, int plateGrade, int nDrawX, int nDrawY, int[] nUpgradeList, int[] nUpXOffset, int[] nUpYOffset, int[] layer, int sorter) {
		this.name = name;
		this.title = title;
		this.shortName = shortName;
		this.price = price;
		this.remaining = remaining;
		this.step = step;
		this.nDetail = nDetail;
		this.photo = photo;
		this.plateGrade = plateGrade;
		this.nDrawX = nDrawX;
		this.nDrawY = nDrawY;
		this.nUpgradeList = nUpgradeList;
		this.nUpXOffset = nUpXOffset;
		this.nUpYOffset = nUpYOffset;
		this.layer = layer;
		this.sorter = sorter;

		// Indexes the Android string array detil_resep with nDetail. An index past its end throws
		// during enum initialization, which surfaces as an ExceptionInInitializerError on the
		// first use of Recipe.
		this.detail = GameContext.getInstance().getResources().getStringArray(com.dratatec.nasigoreng.R.array.detil_resep)[nDetail];
		// computeIncome must come after price, plateGrade and step are assigned. With step 0, the card
		// starts at the base price.
		this.view = new RecipeCard(0, 0, computeIncome(), 0, 2, title, shortName, 2);
	}

	/**
	 * ingredients and cookware stay null until this runs. getIngredients, getTool, the hint
	 * pickers and the mortar and frying-pan finders all read them. The array is stored without
	 * copying.
	 */
	public void setBaseIngredients(Ingredient[] base, Cookware2 tool) {
		ingredients = base;
		cookware = tool;
	}

	public String getIntroduction() {
		return detail;
	}

	/**
	 * Drops the first six characters, so "Resep Nasi Goreng" becomes "Nasi Goreng". This throws
	 * for a title shorter than six characters.
	 */
	public String getCategoryName() {
		return title.substring(6);
	}

	/**
	 * Cost of the next upgrade, or -1 when there is none. It reads upgradeAmounts[grade][step + 1], so
	 * entry 0 of a row is never returned. Examples: grade 0 at step 0 gives 2, and grade 2 at step
	 * 3 gives 3000. Row 0 has six entries, so grade 0 at step 4 still gives 50, while the
	 * five-entry rows give -1 there. Needs initRecipes, since stepIngredients is read.
	 */
	public int getNextAmount() {
		return (step + 1 < upgradeAmounts[plateGrade].length) && (step < stepIngredients.length) ? upgradeAmounts[plateGrade][(step + 1)] : -1;
	}

	/**
	 * Cost one upgrade further ahead, or -1 when step + 2 passes either the row or the number of
	 * upgrade steps. Example: grade 1 at step 2 gives upgradeAmounts[1][4] = 200.
	 */
	public int getAmountAfterNext() {
		return (step + 2 < upgradeAmounts[plateGrade].length) && (step + 1 < stepIngredients.length) ? upgradeAmounts[plateGrade][(step + 2)] : -1;
	}

	public String getShortName() {
		return shortName;
	}

	public Ingredient[] getIngredients() {
		return ingredients;
	}

	public Cookware2 getTool() {
		return cookware;
	}

	/**
	 * Must run before getNextAmount, getStepIngredients, getCompletionPercent or the hints, all of which
	 * read the arrays set here. All 27 recipes get five upgrade steps, matching the five upgrade
	 * entries in each constant.
	 */
	public static void initRecipes()
	{
		// Every recipe here uses Cookware2.WAJAN as its tool. The order of base ingredients
		// matters, because findMortarIngredient and findFryingPanIngredient return the first match
		// in this order.
		NASIGORENGPOLOS.setBaseIngredients(new Ingredient[] { Ingredient.NASI, Ingredient.BUMBU_BAWANG, Ingredient.KECAP_MANIS, Ingredient.MINYAK }, Cookware2.WAJAN);
		NASIGORENGPOLOS.setCookStep(new Ingredient[][] { { Ingredient.ACAR }, { Ingredient.KERUPUK_BAWANG_JADI }, { Ingredient.TAHU_GORENG }, { Ingredient.TEMPE_GORENG }, { Ingredient.TELUR_MATA_SAPI } }, new int[][] { { 1 }, { 3 }, { 10 }, { 15 }, { 25 } }, new int[] { 0, 0, 0, 0, 0 });

		NASIGORENGSOSIS.setBaseIngredients(new Ingredient[] { Ingredient.NASI, Ingredient.TUMISAN_SOSIS, Ingredient.KECAP_MANIS }, Cookware2.WAJAN);
		NASIGORENGSOSIS.setCookStep(new Ingredient[][] { { Ingredient.SOSIS_SAPI_GORENG }, { Ingredient.SALADA }, { Ingredient.SAOS_SAMBAL, Ingredient.SAOS_TOMAT }, { Ingredient.SOSIS_AYAM_GORENG }, { Ingredient.TELUR_MATA_SAPI } }, new int[][] { { 2 }, { 10 }, { 2, 2 }, { 5 }, { 95 } }, new int[] { 0, 0, 0, 0, 0 });

		NASIGORENGPETAI.setBaseIngredients(new Ingredient[] { Ingredient.NASI, Ingredient.TUMIS_PETAI, Ingredient.KECAP_MANIS }, Cookware2.WAJAN);
		NASIGORENGPETAI.setCookStep(new Ingredient[][] { { Ingredient.ACAR }, { Ingredient.PETAI_GORENG }, { Ingredient.TELUR_MATA_SAPI }, { Ingredient.KERUPUK_UDANG_JADI }, { Ingredient.SAOS_SAMBAL } }, new int[][] { { 10 }, { 5 }, { 25 }, { 50 }, { 100 } }, new int[] { 0, 0, 0, 0, 0 });

		NASIGORENGCIKUR.setBaseIngredients(new Ingredient[] { Ingredient.NASI, Ingredient.BUMBU_BAWANG, Ingredient.CIKUR, Ingredient.MINYAK }, Cookware2.WAJAN);
		NASIGORENGCIKUR.setCookStep(new Ingredient[][] { { Ingredient.SALADA }, { Ingredient.ACAR }, { Ingredient.TOMAT }, { Ingredient.TIMUN }, { Ingredient.TELUR_MATA_SAPI } }, new int[][] { { 1 }, { 5 }, { 12 }, { 25 }, { 30 } }, new int[] { 0, 0, 0, 0, 0 });

		NASIGORENGPEDAS.setBaseIngredients(new Ingredient[] { Ingredient.NASI, Ingredient.BUMBU_CABE, Ingredient.KECAP_MANIS, Ingredient.MINYAK }, Cookware2.WAJAN);
		NASIGORENGPEDAS.setCookStep(new Ingredient[][] { { Ingredient.SALADA }, { Ingredient.ACAR }, { Ingredient.CABE_MERAH }, { Ingredient.SAOS_SAMBAL }, { Ingredient.CABE_RAWIT } }, new int[][] { { 3 }, { 10 }, { 35 }, { 8 }, { 250 } }, new int[] { 0, 0, 0, 0, 0 });

		NASIGORENGMAWUT.setBaseIngredients(new Ingredient[] { Ingredient.TUMIS_MIE, Ingredient.NASI, Ingredient.KECAP_MANIS }, Cookware2.WAJAN);
		NASIGORENGMAWUT.setCookStep(new Ingredient[][] { { Ingredient.SALADA }, { Ingredient.TOMAT }, { Ingredient.TIMUN }, { Ingredient.TELUR_REBUS }, { Ingredient.AYAM_GORENG } }, new int[][] { { 50 }, { 250 }, { 450 }, { 300 }, { 75 } }, new int[] { 0, 0, 0, 0, 0 });

		NASIGORENGSEAFOOD.setBaseIngredients(new Ingredient[] { Ingredient.TUMIS_SEAFOOD, Ingredient.NASI, Ingredient.KECAP_MANIS, Ingredient.DAUN_BAWANG }, Cookware2.WAJAN);
		NASIGORENGSEAFOOD.setCookStep(new Ingredient[][] { { Ingredient.SALADA }, { Ingredient.TOMAT }, { Ingredient.TIMUN }, { Ingredient.TELUR_MATA_SAPI }, { Ingredient.LOBSTER_GORENG } }, new int[][] { { 65 }, { 275 }, { 500 }, { 450 }, { 25 } }, new int[] { 0, 0, 0, 0, 0 });

		NASIGORENGVEGETARIAN.setBaseIngredients(new Ingredient[] { Ingredient.TUMIS_MIX_VEG, Ingredient.NASI, Ingredient.KECAP_MANIS, Ingredient.DAUN_BAWANG }, Cookware2.WAJAN);
		NASIGORENGVEGETARIAN.setCookStep(new Ingredient[][] { { Ingredient.ACAR }, { Ingredient.TAHU_GORENG }, { Ingredient.KERUPUK_BAWANG_JADI }, { Ingredient.TELUR_DADAR }, { Ingredient.JAMUR_GORENG } }, new int[][] { { 12 }, { 40 }, { 20 }, { 50 }, { 50 } }, new int[] { 0, 3, 0, 0, 0 });

		NASIGORENGSATE.setBaseIngredients(new Ingredient[] { Ingredient.TUMIS_SATE, Ingredient.NASI }, Cookware2.WAJAN);
		NASIGORENGSATE.setCookStep(new Ingredient[][] { { Ingredient.ACAR }, { Ingredient.KERUPUK_ACI_JADI }, { Ingredient.SATE_AYAM_MATANG }, { Ingredient.SAOS_KACANG }, { Ingredient.SATE_AYAM_MATANG } }, new int[][] { { 25 }, { 35 }, { 25 }, { 60 }, { 150 } }, new int[] { 0, 0, 0, 0, 0 });

		NASIGORENGKAMBING.setBaseIngredients(new Ingredient[] { Ingredient.TUMIS_KAMBING, Ingredient.NASI, Ingredient.JAHE }, Cookware2.WAJAN);
		NASIGORENGKAMBING.setCookStep(new Ingredient[][] { { Ingredient.ACAR }, { Ingredient.TOMAT }, { Ingredient.TIMUN }, { Ingredient.TELUR_REBUS }, { Ingredient.GULAI_KAMBING } }, new int[][] { { 30 }, { 120 }, { 200 }, { 100 }, { 70 } }, new int[] { 0, 0, 0, 0, 0 });

		NASIGORENGTELUR.setBaseIngredients(new Ingredient[] { Ingredient.NASI, Ingredient.TELUR, Ingredient.MINYAK, Ingredient.BUMBU_BAWANG }, Cookware2.WAJAN);
		// These flip codes mirror upgrade 0 horizontally and upgrade 3 both ways. draw reads flips
		// by upgrade index, not by texture, so the same texture can be mirrored in one recipe and
		// plain in another.
		NASIGORENGTELUR.setCookStep(new Ingredient[][] { { Ingredient.SALADA }, { Ingredient.TOMAT }, { Ingredient.TIMUN }, { Ingredient.ACAR }, { Ingredient.TELUR_DADAR } }, new int[][] { { 1 }, { 12 }, { 18 }, { 12 }, { 12 } }, new int[] { 1, 0, 0, 3, 0 });

		NASIGORENGJAHE.setBaseIngredients(new Ingredient[] { Ingredient.NASI, Ingredient.MINYAK, Ingredient.BUMBU_BAWANG, Ingredient.JAHE }, Cookware2.WAJAN);
		NASIGORENGJAHE.setCookStep(new Ingredient[][] { { Ingredient.ACAR }, { Ingredient.SALADA }, { Ingredient.TIMUN }, { Ingredient.TOMAT }, { Ingredient.TELUR_MATA_SAPI } }, new int[][] { { 2 }, { 5 }, { 20 }, { 26 }, { 30 } }, new int[] { 0, 0, 0, 1, 1 });

		NASIGORENGDAUNBAWANG.setBaseIngredients(new Ingredient[] { Ingredient.NASI, Ingredient.MINYAK, Ingredient.BUMBU_BAWANG, Ingredient.DAUN_BAWANG }, Cookware2.WAJAN);
		NASIGORENGDAUNBAWANG.setCookStep(new Ingredient[][] { { Ingredient.SALADA }, { Ingredient.TOMAT }, { Ingredient.TIMUN }, { Ingredient.TELUR_MATA_SAPI }, { Ingredient.KERUPUK_BAWANG_JADI } }, new int[][] { { 2 }, { 13 }, { 22 }, { 14 }, { 30 } }, new int[] { 1, 0, 0, 1, 0 });

		NASIGORENGBASO.setBaseIngredients(new Ingredient[] { Ingredient.TUMIS_BASO, Ingredient.NASI, Ingredient.KECAP_MANIS }, Cookware2.WAJAN);
		NASIGORENGBASO.setCookStep(new Ingredient[][] { { Ingredient.ACAR }, { Ingredient.KERUPUK_BAWANG_JADI }, { Ingredient.BASO_GORENG }, { Ingredient.TELUR_DADAR }, { Ingredient.BASO_GORENG } }, new int[][] { { 8 }, { 15 }, { 6 }, { 20 }, { 25 } }, new int[] { 0, 0, 1, 0, 0 });

		NASIGORENGHONGKONG.setBaseIngredients(new Ingredient[] { Ingredient.TUMIS_HONGKONG_2, Ingredient.HAM_SAPI, Ingredient.NASI, Ingredient.UDANG }, Cookware2.WAJAN);
		NASIGORENGHONGKONG.setCookStep(new Ingredient[][] { { Ingredient.SALADA }, { Ingredient.TIMUN }, { Ingredient.TOMAT }, { Ingredient.TELUR_MATA_SAPI }, { Ingredient.UDANG_GORENG } }, new int[][] { { 150 }, { 700 }, { 1000 }, { 1000 }, { 175 } }, new int[] { 0, 0, 0, 0, 0 });

		NASIGORENGTELORASIN.setBaseIngredients(new Ingredient[] { Ingredient.TUMIS_TELOR_ASIN, Ingredient.NASI, Ingredient.KECAP_MANIS }, Cookware2.WAJAN);
		NASIGORENGTELORASIN.setCookStep(new Ingredient[][] { { Ingredient.ACAR }, { Ingredient.TELUR_ASIN_REBUS }, { Ingredient.TOMAT }, { Ingredient.TELUR_ASIN_REBUS }, { Ingredient.KERUPUK_BAWANG_JADI } }, new int[][] { { 6 }, { 6 }, { 35 }, { 15 }, { 80 } }, new int[] { 0, 0, 3, 0, 0 });

		NASIGORENGVEGAN.setBaseIngredients(new Ingredient[] { Ingredient.POTONGAN_KOL, Ingredient.POTONGAN_PAPRIKA, Ingredient.TUMIS_MIX_VEG, Ingredient.NASI }, Cookware2.WAJAN);
		NASIGORENGVEGAN.setCookStep(new Ingredient[][] { { Ingredient.SALADA }, { Ingredient.TIMUN }, { Ingredient.TOMAT }, { Ingredient.TAHU_GORENG }, { Ingredient.TEMPE_GORENG } }, new int[][] { { 25 }, { 125 }, { 205 }, { 350 }, { 1000 } }, new int[] { 0, 0, 0, 0, 0 });

		NASIGORENGAYAM.setBaseIngredients(new Ingredient[] { Ingredient.TUMIS_AYAM, Ingredient.KECAP_MANIS, Ingredient.NASI }, Cookware2.WAJAN);
		NASIGORENGAYAM.setCookStep(new Ingredient[][] { { Ingredient.SALADA }, { Ingredient.TOMAT }, { Ingredient.TIMUN }, { Ingredient.TELUR_MATA_SAPI }, { Ingredient.AYAM_GORENG } }, new int[][] { { 6 }, { 35 }, { 40 }, { 50 }, { 5 } }, new int[] { 0, 1, 0, 1, 0 });

		NASIGORENGTELURPEDAS.setBaseIngredients(new Ingredient[] { Ingredient.NASI, Ingredient.MINYAK, Ingredient.TELUR, Ingredient.BUMBU_CABE }, Cookware2.WAJAN);
		NASIGORENGTELURPEDAS.setCookStep(new Ingredient[][] { { Ingredient.TIMUN }, { Ingredient.TOMAT }, { Ingredient.KERUPUK_BAWANG_JADI }, { Ingredient.TELUR_MATA_SAPI }, { Ingredient.CABE_MERAH } }, new int[][] { { 10 }, { 25 }, { 12 }, { 35 }, { 250 } }, new int[] { 0, 0, 0, 0, 2 });

		NASIGORENGTAHU.setBaseIngredients(new Ingredient[] { Ingredient.TUMIS_TAHU, Ingredient.NASI, Ingredient.KECAP_MANIS }, Cookware2.WAJAN);
		NASIGORENGTAHU.setCookStep(new Ingredient[][] { { Ingredient.TAHU_GORENG }, { Ingredient.ACAR }, { Ingredient.TAHU_GORENG }, { Ingredient.TELUR_DADAR }, { Ingredient.TAHU_GORENG } }, new int[][] { { 10 }, { 14 }, { 30 }, { 16 }, { 175 } }, new int[] { 0, 0, 0, 3, 0 });

		NASIGORENGTEMPE.setBaseIngredients(new Ingredient[] { Ingredient.TUMIS_TEMPE, Ingredient.NASI, Ingredient.KECAP_MANIS }, Cookware2.WAJAN);
		NASIGORENGTEMPE.setCookStep(new Ingredient[][] { { Ingredient.TEMPE_GORENG }, { Ingredient.KERUPUK_ACI_JADI }, { Ingredient.TEMPE_GORENG }, { Ingredient.TELUR_DADAR }, { Ingredient.TEMPE_GORENG } }, new int[][] { { 9 }, { 10 }, { 28 }, { 16 }, { 160 } }, new int[] { 1, 0, 1, 1, 1 });

		NASIGORENGSTRAWBERRY.setBaseIngredients(new Ingredient[] { Ingredient.BUMBU_STRAWBERRY, Ingredient.BUMBU_BAWANG, Ingredient.NASI, Ingredient.MINYAK }, Cookware2.WAJAN);
		NASIGORENGSTRAWBERRY.setCookStep(new Ingredient[][] { { Ingredient.TELUR_MATA_SAPI }, { Ingredient.SAOS_SAMBAL, Ingredient.SAOS_TOMAT }, { Ingredient.KERUPUK_BAWANG_JADI }, { Ingredient.STRAWBERRY }, { Ingredient.STRAWBERRY } }, new int[][] { { 9 }, { 4, 4 }, { 25 }, { 25 }, { 50 } }, new int[] { 0, 0, 0, 0, 0 });

		NASIGORENGBLUEBERRY.setBaseIngredients(new Ingredient[] { Ingredient.BUMBU_BLUEBERRY, Ingredient.BUMBU_BAWANG, Ingredient.NASI, Ingredient.MINYAK }, Cookware2.WAJAN);
		NASIGORENGBLUEBERRY.setCookStep(new Ingredient[][] { { Ingredient.TELUR_DADAR }, { Ingredient.SAOS_SAMBAL, Ingredient.SAOS_TOMAT }, { Ingredient.KERUPUK_UDANG_JADI }, { Ingredient.BLUEBERRY }, { Ingredient.BLUEBERRY } }, new int[][] { { 4 }, { 4, 4 }, { 16 }, { 25 }, { 50 } }, new int[] { 0, 0, 0, 0, 0 });

		NASIGORENGBLACKBERRY.setBaseIngredients(new Ingredient[] { Ingredient.BUMBU_BLACKBERRY, Ingredient.BUMBU_BAWANG, Ingredient.NASI, Ingredient.MINYAK }, Cookware2.WAJAN);
		NASIGORENGBLACKBERRY.setCookStep(new Ingredient[][] { { Ingredient.TELUR_REBUS }, { Ingredient.SAOS_SAMBAL, Ingredient.SAOS_TOMAT }, { Ingredient.KERUPUK_ACI_JADI }, { Ingredient.BLACKBERRY }, { Ingredient.BLACKBERRY } }, new int[][] { { 5 }, { 4, 4 }, { 22 }, { 25 }, { 50 } }, new int[] { 0, 0, 0, 0, 0 });

		NASIGORENGHAM.setBaseIngredients(new Ingredient[] { Ingredient.TUMIS_HAM, Ingredient.NASI, Ingredient.KECAP_MANIS }, Cookware2.WAJAN);
		NASIGORENGHAM.setCookStep(new Ingredient[][] { { Ingredient.SALADA }, { Ingredient.HAM_GORENG }, { Ingredient.TIMUN }, { Ingredient.TOMAT }, { Ingredient.HAM_GORENG } }, new int[][] { { 8 }, { 10 }, { 75 }, { 125 }, { 45 } }, new int[] { 0, 0, 1, 0, 0 });

		NASIGORENGBROKOLI.setBaseIngredients(new Ingredient[] { Ingredient.TUMIS_BROKOLI, Ingredient.NASI, Ingredient.CABE_MERAH }, Cookware2.WAJAN);
		NASIGORENGBROKOLI.setCookStep(new Ingredient[][] { { Ingredient.SALADA }, { Ingredient.TUMIS_BROKOLI }, { Ingredient.ACAR }, { Ingredient.TUMIS_BROKOLI }, { Ingredient.TEMPE_KECAP } }, new int[][] { { 8 }, { 15 }, { 38 }, { 30 }, { 50 } }, new int[] { 0, 0, 0, 0, 0 });

		NASIGORENGTELUR2.setBaseIngredients(new Ingredient[] { Ingredient.TUMIS_TELUR, Ingredient.NASI, Ingredient.KECAP_MANIS }, Cookware2.WAJAN);
		NASIGORENGTELUR2.setCookStep(new Ingredient[][] { { Ingredient.TIMUN }, { Ingredient.TELUR_MATA_SAPI }, { Ingredient.TOMAT }, { Ingredient.SAOS_SAMBAL, Ingredient.SAOS_TOMAT }, { Ingredient.TELUR_MATA_SAPI } }, new int[][] { { 22 }, { 35 }, { 78 }, { 10, 10 }, { 150 } }, new int[] { 0, 0, 1, 0, 0 });
	}

	public int getStep() {
		return step;
	}

	/**
	 * Returns the ingredients for the upgrade from the current step to the next. At step 5, past
	 * the last of the five rows, this throws ArrayIndexOutOfBoundsException, and before
	 * initRecipes it throws NullPointerException.
	 */
	public Ingredient[] getStepIngredients() {
		return stepIngredients[step];
	}

	/**
	 * Runs parallel to getStepIngredients: element k is the amount for ingredient k. The same step
	 * range applies.
	 */
	public int[] getStepAmounts()
	{
		return stepAmounts[step];
	}

	/**
	 * Reads the cost at the current step before advancing, so POLOS at step 0 with remaining 10
	 * pays upgradeAmounts[0][1] = 2 and ends at step 1 with 8. There is no balance check here. The
	 * use counts taken by activate are not changed, and draw loads the newly shown upgrade texture
	 * on demand.
	 */
	public void upgrade() {
		remaining -= getNextAmount();
		step += 1;
	}

	public int getOrder() {
		return sorter;
	}

	/**
	 * Moves the card and refreshes its numbers in one call. The getNextAmount inside needs
	 * initRecipes to have run.
	 */
	public void updateView(int x, int y) {
		view.setX(x);
		view.setY(y);
		view.setInfo(remaining, step, computeIncome(), getNextAmount());
	}

	public String getName() {
		return name;
	}

	public int getRemaining() {
		return remaining;
	}

	/**
	 * Adds with no bound; a negative argument lowers the balance.
	 */
	public void addRemaining(int remain) {
		remaining += remain;
	}

	public int getDetailIndex() {
		return nDetail;
	}

	public void setRemaining(int remaining) {
		this.remaining = remaining;
	}

	/**
	 * There is no range check. draw compares upgrade indexes with step and getStepIngredients
	 * indexes by it, so the rest of the class works with values from 0 to 5, and below 5 for
	 * getStepIngredients.
	 */
	public void setStep(int step) {
		this.step = step;
	}

	/**
	 * Because photoTexture is the active flag, a second call while active does nothing and the
	 * counts are not doubled. Each bought upgrade (index below step) adds one use to its texture
	 * and the plate grade adds one to its plate. This happens before the release passes, so this
	 * recipe's own cached textures survive while other zero-count ones are disposed.
	 */
	public void activate() {
		if (photoTexture == null) {
			for (int i = 0; i < nUpgradeList.length; i++)
				if (step > i)
				{
					nUseUpgrade[nUpgradeList[i]] += 1;
				}
			nUsePlate[plateGrade] += 1;
			releasePlate();
			releaseUpgrade();
			photoTexture = new Texture(photo);
		}
	}

	/**
	 * Mirrors activate using the current step, so the counts return to their earlier values only
	 * if step has not changed since activate. The counts drop before the release passes, so
	 * textures that no other active recipe uses are disposed along with the photo.
	 */
	public void deactivate() {
		if (photoTexture != null) {
			for (int i = 0; i < nUpgradeList.length; i++)
				if (step > i) {
					nUseUpgrade[nUpgradeList[i]] -= 1;
			}
			nUsePlate[plateGrade] -= 1;
			releaseUpgrade();
			releasePlate();
			photoTexture.dispose();
			photoTexture = null;
		}
	}

	/**
	 * Calling draw on an inactive recipe activates it, and it stays active until deactivate is
	 * called. Once step is above 0, upgradeFlip is read for each bought upgrade, so initRecipes
	 * must have run.
	 */
	public void draw(Camera camera, int x, int y)
	{
		if (photoTexture == null)
			activate();
		if (plateTextures[plateGrade] == null)
			loadPlate(plateGrade);
		// The plate is drawn first at (x, y). The dish and the upgrades follow at their stored
		// offsets from the same point, so they appear on top of it.
		plateTextures[plateGrade].draw(camera, x, y);

		// layer[0] is the dish itself, layer[i] for i > 0 the upgrade i - 1; drawn from the lowest layer up
		for (int drawLayer = -1; drawLayer < layer.length - 1; drawLayer++)
			for (int i = 0; i < layer.length; i++)
				if (layer[i] == drawLayer) {
					// The dish photo has no step condition and is drawn without a break, so the
					// scan of the remaining pictures for that layer continues.
					if (i == 0) {
						photoTexture.draw(camera, nDrawX + x, nDrawY + y);
					}
					else if ((nUpgradeList[(i - 1)] != -1) && (i - 1 < getStep()))
					{
						// An upgrade is drawn only once bought (index i - 1 below step), and
						// entries equal to -1 are skipped. Its texture is loaded the first time it
						// is needed.
						if (upgradeTextures[nUpgradeList[(i - 1)]] == null) {
							loadUpgrade(nUpgradeList[(i - 1)]);
						}
						// Each break leaves the inner scan over i, so at most one upgrade is drawn
						// per layer value. Since every layer value occurs once, this only ends the
						// scan early. A flip code outside 0 to 3 draws nothing.
						if (upgradeFlip[(i - 1)] == 0)
						{
							upgradeTextures[nUpgradeList[(i - 1)]].draw(camera, nUpXOffset[(i - 1)] + x, nUpYOffset[(i - 1)] + y);
							break;
						}
						if (upgradeFlip[(i - 1)] == 1)
						{
							// A scale of -1 on x with its origin at half the width mirrors the
							// picture within its own box. The scale is reset to 1 with origin 0
							// right after, because the texture object is shared by every recipe
							// that uses this upgrade.
							upgradeTextures[nUpgradeList[(i - 1)]].setScale(-1.0F, 1.0F, upgradeTextures[nUpgradeList[(i - 1)]].getWidth() / 2, 0.0F);
							upgradeTextures[nUpgradeList[(i - 1)]].draw(camera, nUpXOffset[(i - 1)] + x, nUpYOffset[(i - 1)] + y);
							upgradeTextures[nUpgradeList[(i - 1)]].setScale(1.0F, 1.0F, 0.0F, 0.0F);
							break;
						}
						if (upgradeFlip[(i - 1)] == 2)
						{
							// Mirrors vertically around half the height, then resets the shared
							// texture the same way.
							upgradeTextures[nUpgradeList[(i - 1)]].setScale(1.0F, -1.0F, 0.0F, upgradeTextures[nUpgradeList[(i - 1)]].getHeight() / 2);
							upgradeTextures[nUpgradeList[(i - 1)]].draw(camera, nUpXOffset[(i - 1)] + x, nUpYOffset[(i - 1)] + y);
							upgradeTextures[nUpgradeList[(i - 1)]].setScale(1.0F, 1.0F, 0.0F, 0.0F);
							break;
						}
						if (upgradeFlip[(i - 1)] == 3)
						{
							// Mirrors on both axes around the texture's center, then resets it.
							upgradeTextures[nUpgradeList[(i - 1)]].setScale(-1.0F, -1.0F, upgradeTextures[nUpgradeList[(i - 1)]].getWidth() / 2, upgradeTextures[nUpgradeList[(i - 1)]].getHeight() / 2);
							upgradeTextures[nUpgradeList[(i - 1)]].draw(camera, nUpXOffset[(i - 1)] + x, nUpYOffset[(i - 1)] + y);
							upgradeTextures[nUpgradeList[(i - 1)]].setScale(1.0F, 1.0F, 0.0F, 0.0F);
							break;
						}
					}
				}
	}

	/**
	 * Example: with 27 recipes of five steps each, max is 135, and a combined step total of 27
	 * gives 27 * 100 / 135 = 20. Integer division truncates. Needs initRecipes, since stepIngredients is
	 * read.
	 */
	public static int getCompletionPercent()
	{
		int total = 0, max = 0;
		for (int i = 0; i < values().length; i++) {
			total += values()[i].getStep();
			// max adds the number of upgrade steps per recipe, not the upgradeAmounts row lengths.
			max += values()[i].stepIngredients.length;
		}
		return total * 100 / max;
	}

	/**
	 * A recipe counts as started with any remaining or any upgrade, the same test used by drawInfo
	 * and buildHint.
	 */
	public static int countStarted()
	{
		int ret = 0;
		for (int i = 0; i < values().length; i++) {
			if ((values()[i].remaining > 0) || (values()[i].step > 0))
				ret++;
		}
		return ret;
	}

	/**
	 * The card is shifted by scrollY only for this draw and then restored, so repeated frames do
	 * not accumulate the offset. The dish is drawn 30 to the right of and 132 below the card's
	 * stored position.
	 */
	public void drawInfo(Camera camera)
	{
		// showInfo runs for every recipe, but unstarted recipes are then not drawn at all.
		view.showInfo();
		if ((remaining > 0) || (step > 0)) {
			int y = view.getY();
			view.setY(scrollY + y);
			view.draw(camera);
			view.setY(y);
			// y was restored on the line before, so scrollY is added again here to keep the dish
			// aligned with the shifted card.
			draw(camera, view.getX() + 30, view.getY() + 132 + scrollY);
		}
	}

	public boolean isCardTouched()
	{
		// Tests the card at the same shifted position that drawInfo uses, then restores y so the
		// stored position is unchanged.
		int y = view.getY();
		view.setY(scrollY + y);
		boolean ret = view.isTouched();
		view.setY(y);
		return ret;
	}

	public void drawPreview(Camera camera, int x, int y)
	{
		// Draws the card and dish at an explicit position, with no scrollY and whether or not the
		// recipe is started. The dish uses the same 30 and 132 offsets as drawInfo, and the card's
		// stored position is restored afterwards so the placement set by updateView is kept.
		view.showPreview();

		int px = view.getX();
		int py = view.getY();
		view.setX(x);
		view.setY(y);
		view.draw(camera);

		draw(camera, view.getX() + 30, view.getY() + 132);

		view.setX(px);
		view.setY(py);
	}

	/**
	 * Builds the array once by insertion sort on getOrder, then returns the same cached array on
	 * every later call, so a caller who writes into it changes what others see. A swap happens
	 * only when the earlier key is strictly larger, so equal keys keep declaration order: PETAI
	 * and HAM both have 16, and PETAI comes first. The first entries are POLOS (0), CIKUR (1) and
	 * TELUR (2).
	 */
	public static Recipe[] getSortedValues()
	{
		if (sortedRecipes == null)
		{
			sortedRecipes = new Recipe[recipeCount];
			for (int i = 0; i < recipeCount; i++)
			{
				sortedRecipes[i] = values()[i];
				for (int j = i - 1; (j >= 0) && (sortedRecipes[j].getOrder() > sortedRecipes[(j + 1)].getOrder()); j--)
				{
					Recipe swap = sortedRecipes[j];
					sortedRecipes[j] = sortedRecipes[(j + 1)];
					sortedRecipes[(j + 1)] = swap;
				}
			}
		}
		return sortedRecipes;
	}

	/**
	 * Sale price at the current step. Example: PETAI (price 300, grade 2) at step 2 gives 300 +
	 * 300 * 3 * 2 = 2100, and computeNextIncome gives 3000. The largest value, HONGKONG at step 5, is
	 * 35000 + 35000 * 6 * 5 = 1,085,000, well within int.
	 */
	public int computeIncome()
	{
		return price + price * (plateGrade + 1) * step;
	}

	public int computeNextIncome()
	{
		// Uses the same formula with step + 1, so each upgrade raises income by price *
		// (plateGrade + 1); POLOS goes from 5 at step 0 to 10.
		return price + price * (plateGrade + 1) * (step + 1);
	}

	public void updateViewState()
	{
		// Passes only remaining and step; unlike updateView, it sends no income, cost or position.
		view.setProgress(remaining, step);
	}

	public void updateViewNext()
	{
		// Previews the state after one upgrade. For example, POLOS at step 0 with remaining 10
		// sends cost 2, remaining 8, step 1, income 10, and the following cost
		// upgradeAmounts[0][2] = 4.
		view.setUpgradeInfo(getNextAmount(), remaining - getNextAmount(), step + 1, computeNextIncome(), getAmountAfterNext());
	}

	private String[] pickTwoIngredientNames(boolean includeCookware)
	{
		// When includeCookware is true, the list holds the cookware name first, then each base
		// ingredient name. Removing the first pick before drawing the second keeps both from being
		// the same list position, though a name listed twice could still come up twice. Two
		// entries are needed, and every recipe has at least two base ingredients.
		LinkedList names = new LinkedList();
		if (includeCookware) {
			names.add(cookware.getName());
		}
		for (int i = 0; i < ingredients.length; i++) {
			names.add(ingredients[i].getName());
		}
		return new String[] { (String)names.remove(GameContext.getInstance().randomInt(0, names.size() - 1)), (String)names.remove(GameContext.getInstance().randomInt(0, names.size() - 1)) };
	}

	private String pickIngredientName(boolean includeCookware)
	{
		// Builds the same list as pickTwoIngredientNames. With includeCookware false, only base
		// ingredient names can be returned. It needs initRecipes so that ingredients is set.
		LinkedList names = new LinkedList();
		if (includeCookware) {
			names.add(cookware.getName());
		}
		for (int i = 0; i < ingredients.length; i++) {
			names.add(ingredients[i].getName());
		}
		return (String)names.remove(GameContext.getInstance().randomInt(0, names.size() - 1));
	}

	private static int nClick = 0;

	/**
	 * Hints target the first recipe in sorted order with no remaining and no step. isMale picks "Pak"
	 * over "Bu", and restaurantName follows the word "restoran" in the second line. simpleText limits the
	 * choice to the first three lines; otherwise ingredient-based lines are added and any line may
	 * be chosen. nClick counts hint taps for the life of the process and is sent with the
	 * analytics event.
	 */
	public static String[] buildHint(boolean simpleText, boolean isMale, String restaurantName)
	{
		// The scan follows sorted order, so the hint names the unstarted recipe with the smallest
		// sort key, for example POLOS when nothing has been started.
		Recipe target = null;
		for (Recipe r : getSortedValues()) {
			if ((r.remaining > 0) || (r.step > 0))
				continue;
			target = r;
			break;
		}
		String[] ret;
		if (target == null)
		{
			// When every recipe is started there is no target, so one fixed line is returned and
			// nClick is not advanced.
			Analytics.EventLogger.logEvent("MBA PUR", "HINT MAX", "HINT MAX", 1L);
			ret = new String[] { "Hmmm.. masak apa lagi ya? Kalo ada saran, ayo sampaikan ke page nasi goreng the game di facebook!" };
		}
		else
		{
			// nClick is incremented before logging, so the first tap logs the value 1.
			nClick += 1;
			Analytics.EventLogger.logEvent("MBA PUR", "HINT " + target.getName(), "Tap hint ke-" + nClick, nClick);

			// Each entry is a one-element String array, the form this method returns.
			LinkedList speech = new LinkedList();
			speech.add(new String[] { "Konon katanya sekarang " + target.getName() + " lagi digemari lho " + (isMale ? "Pak" : "Bu") + "! Kita coba jual juga yuk!" });
			speech.add(new String[] { "Sudah dengar berita tentang " + target.getName() + "? Pasti laku nih " + (isMale ? "Pak" : "Bu") + " di restoran " + restaurantName + "!" });
			speech.add(new String[] { target.getName() + " buatan tante saya kemarin enak banget! Ayo kita coba buat juga " + (isMale ? "Pak" : "Bu") });

			if (simpleText)
			{
				// Indexes 0 to 2 are the three general lines added just above.
				ret = (String[])speech.get(GameContext.getInstance().randomInt(0, 2));
			}
			else
			{
				// pair draws from the cookware and the base ingredients, while the next line draws
				// from the base ingredients only.
				String[] pair = target.pickTwoIngredientNames(true);
				speech.add(new String[] { "Sepertinya untuk membuat " + target.getName() + " kita perlu " + pair[0] + " dan " + pair[1] + ". Hmmm... Masih ada yang kurang ga ya?" });
				speech.add(new String[] { target.getName() + " pasti enak kalau dimasak bareng sama " + target.pickIngredientName(false) + "!" });
				// Reuses pair[1], so this line names one of the two items from the first
				// ingredient line.
				speech.add(new String[] { "Setahu Pur, kalau " + target.getName() + " harus pakai " + pair[1] + ", " + (isMale ? "Pak" : "Bu") + "." });

				// One mortar line is added only when an undiscovered base ingredient is
				// mortar-made, and two frying-pan lines only when one is frying-pan-made. The pool
				// therefore holds six, seven, eight or nine lines.
				Ingredient giling = target.findMortarIngredient();
				if (giling != null)
					speech.add(new String[] { "Oh iya " + (isMale ? "Pak" : "Bu") + ", jangan lupa bikin dulu " + giling.getName() + " pakai ulekan ya.. ^^"});

				Ingredient gorengin = target.findFryingPanIngredient();
				if (gorengin != null) {
					speech.add(new String[] { "Sebelum memasak " + target.getName() + " di wajan, sebaiknya kita buat dulu " + gorengin.getName() + " dengan menggunakan Frying Pan." });
					speech.add(new String[] { "Karena minyak sudah digunakan di Frying Pan, jangan pakai lagi minyak waktu buat Nasi Goreng-nya, " + (isMale ? "Pak" : "Bu") + "... Nanti kolesterol.. XD" });
				}
				// Any line in the pool can be chosen here, including the three general ones.
				ret = (String[])speech.get(GameContext.getInstance().randomInt(0, speech.size() - 1));
			}
		}
		return ret;
	}

	/**
	 * Returns the first base ingredient, in setBaseIngredients order, that is not yet discovered
	 * and is mortar-made; discovered ingredients are skipped. It returns null when none match or
	 * the list has no such entry.
	 */
	private Ingredient findMortarIngredient()
	{
		for (int i = 0; i < ingredients.length; i++)
		{
			if (ingredients[i].isDiscovered()) {
				continue;
			}
			if (ingredients[i].isMortarMade()) {
				return ingredients[i];
			}
		}
		return null;
	}

	/**
	 * Uses the same rule as findMortarIngredient, testing for frying-pan-made ingredients instead.
	 */
	private Ingredient findFryingPanIngredient()
	{
		for (int i = 0; i < ingredients.length; i++)
		{
			if (ingredients[i].isDiscovered()) {
				continue;
			}
			if (ingredients[i].isFryingPanMade()) {
				return ingredients[i];
			}
		}
		return null;
	}
}

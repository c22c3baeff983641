package com.dratatec.nasigoreng;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.GameActivity;
import com.dratatec.engine.SaveFile;
import com.dratatec.engine.TouchInput;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Calendar;

import org.json.JSONObject;

public class Session {
	private static Session instance;
    public static void init(GameScene view) {
        instance = new Session(view);
    }

    public static Session getInstance() {
        return instance;
    }

    private GameScene view;
    public String version;
    public boolean ready;
    private JSONObject saveData;
    public com.dratatec.engine.graphics.Texture moneyIcon;

    public Typeface boldFont;
    public Typeface titleFont;

    private Session(GameScene view) {
        this.view = view;

        com.dratatec.engine.graphics.Texture fullSize = new com.dratatec.engine.graphics.Texture("ui/p2_iconUang.png");
        moneyIcon = com.dratatec.engine.graphics.Display.getInstance().scaleTexture(fullSize, 0.7f);
        fullSize.dispose();

        boldFont = com.dratatec.engine.graphics.Display.getInstance().loadFont("font/ComicNeue-Bold.ttf");
        titleFont = com.dratatec.engine.graphics.Display.getInstance().loadFont("font/ADLIB.TTF");

        oldStorage = new SaveFile(MainActivity.instance, "nasi_goreng.own", "OLD_SAVE_KEY_PLACEHOLDER");
        storage = new SaveFile(MainActivity.instance, "new_ng_data.own", "SAVE_KEY_PLACEHOLDER");
    }

    private boolean firstRun;
    public boolean isFirstRun() {
        return firstRun;
    }

    public String formatCompact(String num) {
        String[] suffix = {"K", "M", "B", "T", "Q", "Qt"};
        int length = num.length();

        int leadingDigits = length % 3;
        if (leadingDigits == 0) {
            leadingDigits = 3;
        }

        String pref = "";
        if ((leadingDigits == 1) && (length > 1)) {
            pref = num.charAt(0) + "." + num.charAt(1);
        }
        else {
            for (int i = 0; i < leadingDigits; ++i) {
                pref += num.charAt(i);
            }
        }
        int suffixIdx = ((length - 1) / 3) - 1;
        if (suffixIdx >= suffix.length) suffixIdx = suffix.length - 1;

        pref += " ";
        if ((suffixIdx < 0) || (suffixIdx >= suffix.length)) {}
        else {
            pref += suffix[suffixIdx];
        }

        pref = pref.trim();

        return pref;
    }

    private int dragDelta;
    private boolean dragging;
    private int dragBase;
    public int dragScroll(int clipX, int clipY, int clipX2, int clipY2, int minDrag, int maxDrag) {
        if (TouchInput.getInstance().isDragging(clipX, clipY, clipX2, clipY2)) {
            dragDelta = TouchInput.getInstance().getDragDelta();
            dragging = true;
        }
        else if (TouchInput.getInstance().isReleased(clipX, clipY, clipX2, clipY2)) {
            dragBase += dragDelta;
            dragDelta = 0;
            dragging = false;
        }
        else if (TouchInput.getInstance().isReleased(0, 0, com.dratatec.engine.graphics.Display.getInstance().getWidth(), com.dratatec.engine.graphics.Display.getInstance().getHeight())) {
            if (dragging) {
                dragBase += dragDelta;
                dragDelta = 0;
                dragging = false;
            }
        }

        if (dragBase+dragDelta < minDrag) {
            dragDelta = minDrag - dragBase;
        }
        else if (dragBase+dragDelta > maxDrag) {
            dragDelta = maxDrag - dragBase;
        }

        return dragBase+dragDelta;
    }

    private int offset;
    private int position;
    private int lastOffset;
    private int lastDelta;
    private float flingScale;

    private float bounceTime;
    private float velocity;
    private boolean flingUp;
    private int acceleration;

    private boolean bouncing = false;
    private float bounceAccum = 0f;

    private int snapThreshold;
    public void resetScroll() {
        position = 0;
        offset = 0;
    }
    public int physicsScroll(int clipX, int clipY, int clipX2, int clipY2, int minDrag, int maxDrag) {
        snapThreshold = 20;

        if (bouncing) {
            acceleration = 0;
            velocity += acceleration* BaseActivity.deltaTime;
            offset += velocity* BaseActivity.deltaTime;

            bounceAccum += velocity* BaseActivity.deltaTime;
            if (Math.abs(bounceAccum) >= 10) {
                velocity = 0;
                bouncing = false;
                bounceAccum = 0f;
            }
        }

        if (TouchInput.getInstance().isDragging(clipX, clipY, clipX2, clipY2)) {
            lastOffset = offset;
            offset = TouchInput.getInstance().getDragOffset();

            if (offset > 0) {
                offset -= snapThreshold;
                if (offset < 0) {
                    offset = 0;
                }
            }
            else if (offset < 0) {
                offset += snapThreshold;
                if (offset > 0) {
                    offset = 0;
                }
            }

            flingScale = BaseActivity.deltaTime;
        }
        else if (TouchInput.getInstance().isReleased(clipX, clipY, clipX2, clipY2)) {
            position += offset;
            lastDelta = offset - lastOffset;
            offset = 0;
            lastOffset = 0;

            velocity = (lastDelta / flingScale) / 2f;
            // minimum speed !!
            if (Math.abs(lastDelta) < snapThreshold) {
                velocity = 0.f;
            }

            acceleration = (velocity > 0)? -2000 : 2000;
            flingUp = (velocity > 0);
            bounceTime = 0f;
        }
        else if ((velocity > 0 && flingUp) || (velocity < 0 && !flingUp)) {
            velocity += acceleration* BaseActivity.deltaTime;
            if (bounceTime < 0.f) {
                bounceTime = 0.f;
            }

            if (lastDelta < 0) {
                offset += (int)(BaseActivity.deltaTime * velocity);
            }
            else {
                offset += (int)(BaseActivity.deltaTime * velocity);
            }

            if (flingUp && (position + offset > maxDrag)) {
                position = maxDrag;
                offset = 0;
            }
            else if (!flingUp && (position + offset < minDrag)) {
                position = minDrag;
                offset = 0;
            }

            if ((velocity <= 0 && flingUp) || (velocity >= 0 && !flingUp)) {
                position += offset;
                offset = 0;
                lastOffset = 0;
            }
        }
        else if (position > maxDrag) {
            velocity = -100.f;
            flingUp = false;
            bouncing = true;

            position = maxDrag;
        }
        else if (position < minDrag) {
            position = minDrag;

            velocity = 100.f;
            flingUp = true;
            bouncing = true;
        }

        if (offset + position > maxDrag + 50) {
            offset = maxDrag + 50 - position;
        }
        else if (offset + position < minDrag - 50) {
            offset = minDrag - 50 - position;
        }

        return position + offset;
    }

    private Bitmap shareBitmap;
    private String shareText;
    private GameActivity activity;
    public void shareImage(Bitmap bitmap, String text, GameActivity activityRef, GameScene view) {
        shareBitmap = bitmap;
        activity = activityRef;
        shareText = text;

        if (Build.VERSION.SDK_INT >= 23) {
            int hasWritePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
                view.showPermissionPopup();
            }
            else {
                launchShareIntent();
            }
        }
        else {
            launchShareIntent();
        }
    }

    public void requestStoragePermission() {
        String[] permission = new String[1];
        permission[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        ActivityCompat.requestPermissions(activity, permission, 2100);
    }

    public void launchShareIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        File folder = new File(Environment.getExternalStorageDirectory(), "NasGorFoto");
        if (!folder.exists()) {
            folder.mkdir();
        }

        File file = new File(folder, "shareFoto.jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri uriForFile = Uri.fromFile(file);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.setType("image/jpeg");

        activity.startActivityForResult(intent, 2101);

        shareBitmap = null;
        activity = null;
        shareText = null;
    }

    private float tweenElapsed;
    public void resetTween() {
        tweenElapsed = 0f;
    }
    public int tweenTo(int endValue, float duration) {
        if (duration == 0) {
            offset = 0;
            position = endValue;
        }
        else {
            tweenElapsed += BaseActivity.deltaTime;
            if (tweenElapsed > duration) {
                tweenElapsed = duration;
                offset = 0;
                position = endValue;
            }
            else {
                offset = (int)(tweenElapsed * (endValue - position) / duration);
            }
        }

        return position + offset;
    }
    public int currentPosition() {
        return position + offset;
    }

    private void loadFromJson(String input, boolean cloudSave) {
        Log.d("String load input json "+cloudSave, ""+input);
        try {
            saveData = new JSONObject(input);
            if (saveData.has("teoofnas")) {
                Purchase.findByProductId("tako").setOwned(saveData.getBoolean("teoofnas"));
            }
            if (saveData.has("djgskgjs")) {
                Purchase.findByProductId("dompet").setOwned(saveData.getBoolean("djgskgjs"));
            }
            if (saveData.has("teimkdc")) {
                Purchase.findByProductId("tas").setOwned(saveData.getBoolean("teimkdc"));
            }
            if (saveData.has("vvdmaoe")) {
                Purchase.findByProductId("vip").setOwned(saveData.getBoolean("vvdmaoe"));
            }

            for (int i=0; i<Ingredient.itemCount; ++i) {
                try {
                    if (saveData.has("cmnsf" + i)) {
                        int amount = saveData.getInt("cmnsf"+i);
                        Ingredient.values()[i].setAmount(amount);
                        if (amount > 0) {
                            Ingredient.values()[i].setDiscovered(true);
                        }
                    }

                    if (saveData.has("jgkdm" + i)) {
                        boolean discovered = saveData.getBoolean("jgkdm"+i);
                        Ingredient.values()[i].setDiscovered(discovered);
                    }
                }
                catch (Exception e) {

                }
            }

            for (int i=0; i<HouseItem.values().length; ++i) {
                if (saveData.has("dlgeml" + i)) {
                    int count = saveData.getInt("dlgeml" + i);
                    HouseItem.values()[i].setCount(count);
                }
                else {
                    HouseItem.values()[i].setCount(0);
                }
            }
            for (int i=0; i<BurntRicePattern.values().length; ++i) {
                if (saveData.has("rpekenfks" + i)) {
                    int progress = saveData.getInt("rpekenfks" + i);
                    BurntRicePattern.values()[i].setProgress(progress);
                }
            }
            for (int i=0; i<Cookware.values().length; ++i) {
                if (saveData.has("ietkemas" + i)) {
                    int count = saveData.getInt("ietkemas" + i);
                    Cookware.values()[i].setCount(count);
                }
            }
            for (int i=0; i<Recipe.recipeCount; ++i) {
                if (saveData.has("rkmsa" + i)) {
                    int remaining = saveData.getInt("rkmsa" + i);
                    if (remaining < 0) remaining = 0;
                    Recipe.values()[i].setRemaining(remaining);
                }
                if (saveData.has("rkmsb" + i)) {
                    int step = saveData.getInt("rkmsb" + i);
                    Recipe.values()[i].setStep(step);
                }

            }

            int totalScore = saveData.getInt("kmple");
            view.setScore(totalScore);

            if (saveData.has("rmlasfs")) {
                view.loadStack(0, saveData.getString("rmlasfs"));
            }
            if (saveData.has("rplpdsm")) {
                view.loadStack(1, saveData.getString("rplpdsm"));
            }
            if (saveData.has("rleeldm")) {
                view.loadStack(2, saveData.getString("rleeldm"));
            }

            if (saveData.has("trellas")) {
                int limit = saveData.getInt("trellas");
                view.setStackLimit(0, limit);
            }

            if (saveData.has("trelwld")) {
                int limit = saveData.getInt("trelwld");
                view.setStackLimit(1, limit);
            }
            else if (saveData.has("bgeijsa")) {
                HouseLayout layout = new HouseLayout();
                Log.d("OLD DATA", "GET RUMAH DATA");
                layout.load(saveData.getString("bgeijsa"));
                view.loadState(layout.serialize());
            }
            else {
                view.loadStack(1, "1,1,1,-1,-1,-1");
            }

            if (saveData.has("terlead")) {
                int limit = saveData.getInt("terlead");
                view.setStackLimit(2, limit);
            }

            if (saveData.has("ptwerzt")) {
                view.deserializeStacks(saveData.getString("ptwerzt"));
            }

            if (saveData.has("doremi") && saveData.has("remifa")) {
                int star = saveData.getInt("doremi");
                int variant = saveData.getInt("remifa");
                Notice.nameBoard = HouseItem.findItem(8, variant, star);
                Notice.reloadNameBoardSprite();
            }

            long curTime = System.currentTimeMillis();
            long curTimeReset = SystemClock.elapsedRealtime();
            TimeTracker tracker = TimeTracker.getInstance();

            long lastPlayed = curTimeReset;
            if (saveData.has("tllr")) {
                lastPlayed = saveData.getLong("tllr");
            }
            long lastTime = curTime;
            if (saveData.has("tllm")) {
                lastTime = saveData.getLong("tllm");
            }

            tracker.setBounds(lastTime, lastPlayed, cloudSave);


            if (saveData.has("upmng")) {
                String balance = saveData.getString("upmng");

                BigInteger bgBalance = new BigInteger(balance);
                // balances above 10000 are capped once, for saves without the kgdjsk flag
                if (bgBalance.compareTo( BigInteger.valueOf(10000L) ) > 0) {
                    if (!saveData.has("kgdjsk")) {
                        view.setBalance("10000");
                        saveData.put("kgdjsk", true);
                        saveData.put("imgemmds", true);
                    }
                    else {
                        view.setBalance(balance);
                    }
                }
                else {
                    view.setBalance(balance);
                }
            }

            // cookware 2 available
            for (int i=0; i<Cookware2.itemCount; ++i) {
                if (saveData.has("tpgmgd" + i)) {
                    boolean value = saveData.getBoolean("tpgmgd"+i);
                    Cookware2.values()[i].setUnlocked(value);
                }
            }

            if (saveData.has("oairowk")) {
                int offsetScore = saveData.getInt("oairowk");
                view.setOffsetScore(offsetScore);
            }

            boolean maybeFirstRun = true;

            if (saveData.has("kagkamsf")) {
                String name = saveData.getString("kagkamsf");
                view.setInputText(name);
                maybeFirstRun = false;
            }
            else {
                view.setInputText("Resto NG");
            }

            if (saveData.has("ggkel")) {
                boolean isMale = saveData.getBoolean("ggkel");
                view.setMale(isMale);
            }
            else {
                maybeFirstRun = true;
            }
            if (saveData.has("ngooegkeo")) {
                int coins = saveData.getInt("ngooegkeo");
                view.setAttemptCount(coins);
            }

            if (saveData.has("oemdkmd")) {
                version = saveData.getString("oemdkmd");
            }
            else {
                version = "0.0.1";
            }

            if (saveData.has("afnakffe")) {
                view.setTotalCoins( saveData.getString("afnakffe") );
            }

            if (saveData.has("hgesinks")) {
                boolean loaded = saveData.getBoolean("hgesinks");
                view.setLoaded(loaded);

                if (loaded) {
                    view.setLastVideoTime( saveData.getLong("lsaitmalkf") );
                }
            }

            if (saveData.has("burgnjrk")) {
                Notice.showTrophy = saveData.getBoolean("burgnjrk");
            }

            if (saveData.has("bgsenkmfa")) {
                view.setMusicVolume( saveData.getInt("bgsenkmfa") );
            }
            if (saveData.has("skfakfmss")) {
                view.setSfxVolume( saveData.getInt("skfakfmss") );
            }

            firstRun = false;
            if (maybeFirstRun) {
                if ((Ingredient.countDiscovered() == 0) && (Recipe.countStarted() == 0)) {
                    firstRun = true;
                }
            }
        }
        catch (Exception e) {
            firstRun = true;
            e.printStackTrace();
            saveData = new JSONObject();
            view.loadStack(1, "1,1,1,-1,-1,-1");
            view.setStackLimit(1, 1);

            long curTime = System.currentTimeMillis();
            long curTimeReset = SystemClock.elapsedRealtime();
            TimeTracker.getInstance().setBounds(curTime, curTimeReset, false);

            version = "1.0.0";

            for (int i=0; i<HouseItem.values().length; ++i) {
                HouseItem.values()[i].setCount(0);
            }
        }
    }

    private SaveFile oldStorage;
    private SaveFile storage;

    public void loadSave() {
        String unsecured = storage.read();
        if (unsecured.compareTo("") != 0) {
            loadFromJson(unsecured, false);
        }
        else {
            unsecured = oldStorage.read();

            if (unsecured.compareTo("") != 0) {
                // meaning old save still exists
                Log.d("OLD DATA", "LOAD OLD DATA");
                Notice.showTrophy = true;
                loadFromJson(unsecured, false);
            }
            else {
                Notice.showTrophy = false;
                firstRun = true;

                long curTime = System.currentTimeMillis();
                long curTimeReset = SystemClock.elapsedRealtime();
                view.loadStack(1, "1,1,1,-1,-1,-1");
                view.setStackLimit(1, 1);
                TimeTracker.getInstance().setBounds(curTime, curTimeReset, false);

                saveData = new JSONObject();
                version = "1.0.0";

                for (int i=0; i<HouseItem.values().length; ++i) {
                    HouseItem.values()[i].setCount(0);
                }
            }
        }
    }

    public void saveGame() {
        try {
            for (int i=0; i<Ingredient.itemCount; ++i) {
                saveData.put("cmnsf"+i, Ingredient.values()[i].getAmount());
                saveData.put("jgkdm"+i, Ingredient.values()[i].isDiscovered());
            }
            for (int i=0; i<HouseItem.values().length; ++i) {
                saveData.put("dlgeml"+i, HouseItem.values()[i].getCount());
            }
            for (int i=0; i<Recipe.recipeCount; ++i) {
                saveData.put("rkmsa"+i, Recipe.values()[i].getRemaining());
                saveData.put("rkmsb"+i, Recipe.values()[i].getStep());
            }
            for (int i=0; i<Cookware2.itemCount; ++i) {
                saveData.put("tpgmgd"+i, Cookware2.values()[i].isUnlocked());
            }
            for (int i=0; i<BurntRicePattern.values().length; ++i) {
                saveData.put("rpekenfks"+i, BurntRicePattern.values()[i].getProgress());
            }
            for (int i=0; i<Cookware.values().length; ++i) {
                saveData.put("ietkemas"+i, Cookware.values()[i].getCount());
            }

            saveData.put("kmple", view.getTotalScore());

            saveData.put("rmlasfs", view.serializeStack(0));
            saveData.put("rplpdsm", view.serializeStack(1));
            saveData.put("rleeldm", view.serializeStack(2));
            saveData.put("trellas", view.getStackLimit(0));
            saveData.put("trelwld", view.getStackLimit(1));
            saveData.put("terlead", view.getStackLimit(2));

            saveData.put("ptwerzt", view.serializeStacks());
            saveData.put("doremi", Notice.nameBoard.getStar());
            saveData.put("remifa", Notice.nameBoard.getVariant());

            saveData.put("tllm", System.currentTimeMillis());
            saveData.put("tllr", SystemClock.elapsedRealtime());

            saveData.put("upmng", view.getBalance());
            saveData.put("oairowk", view.getOffsetScore());

            saveData.put("kagkamsf", view.getInputText());
            saveData.put("ggkel", view.isMale());
            saveData.put("ngooegkeo", view.getAttemptCount());
            saveData.put("kgdjsk", true);
            saveData.put("oemdkmd", "1.0.0");

            saveData.put("teoofnas", Purchase.findByProductId("tako").isOwned());
            saveData.put("djgskgjs", Purchase.findByProductId("dompet").isOwned());
            saveData.put("teimkdc", Purchase.findByProductId("tas").isOwned());
            saveData.put("vvdmaoe", Purchase.findByProductId("vip").isOwned());

            saveData.put("lsaitmalkf", view.getLastVideoTime());
            saveData.put("hgesinks", view.isLoaded());

            saveData.put("burgnjrk", Notice.showTrophy);

            saveData.put("afnakffe", view.getTotalCoins());

            saveData.put("bgsenkmfa", view.getMusicVolume());
            saveData.put("skfakfmss", view.getSfxVolume());
        } catch (Exception e) {
            e.printStackTrace();
        }

        storage.write(saveData.toString());
    }

    public String getSaveJson() {
        return saveData.toString();
    }

    public boolean isPackageInstalled(String packagename, GameActivity activity) {
        PackageManager pm = activity.getPackageManager();
        boolean installed = true;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public String formatMinutes(long sec) {
        long minutes = sec / 60;
        long seconds = sec % 60;

        String ret = String.format("%02d", minutes);
        ret += ":" + String.format("%02d", seconds);

        return ret;
    }
    public String formatHms(long sec) {
        long hours = sec / 3600;
        sec = sec % 3600;
        long minutes = sec / 60;
        long seconds = sec % 60;

        String ret = String.format("%02d", hours);
        ret += ":" + String.format("%02d", minutes);
        ret += ":" + String.format("%02d", seconds);

        return ret;
    }

    public void loadFromCloud(String data) {
        Log.d("String load input json", "dari cloud "+data);
        loadFromJson(data, true);
    }

    public String addThousandSeparators(String value) {
        String ret = "";

        int pos = value.length()-1;
        int delim = 0;

        while (pos >= 0) {
            if (delim == 3) {
                ret = "," + ret;
                delim = 0;
            }

            ret = value.charAt(pos) + ret;
            pos--;
            delim++;
        }

        return ret;
    }

    static public int getTimeOfDay() {
        int time;
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int hours = c.get(Calendar.HOUR_OF_DAY);

        time = 0;
        if (hours >= 3 && hours <= 10) {
            time = 0;
        }
        else if (hours >= 11 && hours <= 14) {
            time = 1;
        }
        else if (hours >= 15 && hours <= 18) {
            time = 2;
        }
        else if ((hours >= 19 && hours <= 24) || (hours >= 0 && hours <= 3)) {
            time = 3;
        }

        return time;
    }

}

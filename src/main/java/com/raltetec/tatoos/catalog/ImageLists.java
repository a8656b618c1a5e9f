/*
 * Builds the lists that the sticker screens display. loadCategories turns the category
 * string-array resource into CategoryItem objects. Each other method returns a new ArrayList of
 * numbered PNG names of the form prefix + index + ".png", counting from 1 up to the number that
 * ends the method name. The two methods for each prefix differ at most in that upper bound:
 * StickerGridFragment uses one of each pair and PaidStickerGridFragment uses the other. Nothing is
 * cached, so every call allocates a fresh list that the caller may modify without affecting later
 * calls.
 */
package com.raltetec.tatoos.catalog;

import android.content.Context;

import com.raltetec.tattoos.R;
import com.raltetec.tatoos.model.CategoryItem;

import java.util.ArrayList;

/**
 * Every member is static, so callers use the class without creating an instance.
 */
public class ImageLists {

    /**
     * Holds the names from the most recent loadCategories call. It stays null until that method
     * first runs and is replaced, not appended to, on each later call.
     */
    static String[] categoryNames ;

    /**
     * Example: a resource entry rose yields a CategoryItem named rose with fileName rose.png. The
     * list follows the order of the resource array, and an empty array gives an empty list.
     */
    public static ArrayList<CategoryItem> loadCategories(Context context){
        // The Context is needed only to reach the app resources, and getStringArray throws if the
        // array resource does not exist.
        categoryNames = context.getResources().getStringArray(R.array.category);
        ArrayList<CategoryItem> categories = new ArrayList<>();
        for (int index = 0; index < categoryNames.length; index++) {
            CategoryItem categoryItem = new CategoryItem();
            categoryItem.setName(categoryNames[index]);
            // The file name is formed by appending .png directly, so a name containing a space,
            // such as butter fly, maps to butter fly.png.
            categoryItem.setFileName(categoryNames[index]+".png");
            categories.add(categoryItem);
        }
        return categories;
    }

    /**
     * Indices start at 1 and the bound is inclusive, so this gives dragon1.png through
     * dragon75.png, 75 entries in ascending order. StickerGridFragment uses it for dragon.
     */
    public static ArrayList<String> dragonFileNames75(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=75; index++){
            fileNames.add("dragon"+index+".png");
        }
        return fileNames;
    }

    /**
     * Same prefix with a bound of 44 (dragon1.png to dragon44.png), used by
     * PaidStickerGridFragment. Its names are the first 44 of the 75-name list.
     */
    public static ArrayList<String> dragonFileNames44(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=44; index++){
            fileNames.add("dragon"+index+".png");
        }
        return fileNames;
    }
    /**
     * Gives cross1.png to cross9.png for the StickerGridFragment grid.
     */
    public static ArrayList<String> crossFileNames9(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=9; index++){
            fileNames.add("cross"+index+".png");
        }
        return fileNames;
    }
    /**
     * Gives cross1.png to cross8.png for the paid grid.
     */
    public static ArrayList<String> crossFileNames8(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=8; index++){
            fileNames.add("cross"+index+".png");
        }
        return fileNames;
    }
    /**
     * Nine anchor names, used by StickerGridFragment.
     */
    public static ArrayList<String> anchorFileNames9(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=9; index++){
            fileNames.add("anchor"+index+".png");
        }
        return fileNames;
    }
    /**
     * Only three anchor names, anchor1.png to anchor3.png, used by the paid grid.
     */
    public static ArrayList<String> anchorFileNames3(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=3; index++){
            fileNames.add("anchor"+index+".png");
        }
        return fileNames;
    }
    /**
     * Gives angel1.png to angel5.png for StickerGridFragment.
     */
    public static ArrayList<String> angelFileNames5(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=5; index++){
            fileNames.add("angel"+index+".png");
        }
        return fileNames;
    }

    /**
     * Produces exactly the same five names as angelFileNames5. PaidStickerGridFragment calls this
     * method and StickerGridFragment calls the other.
     */
    public static ArrayList<String> angelFileNames5Alt(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=5; index++){
            fileNames.add("angel"+index+".png");
        }
        return fileNames;
    }
    /**
     * The prefix is butterfly with no space, while both grids select this list through the key
     * butter fly.
     */
    public static ArrayList<String> butterflyFileNames15(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=15; index++){
            fileNames.add("butterfly"+index+".png");
        }
        return fileNames;
    }
    /**
     * Gives butterfly1.png to butterfly25.png for the paid grid.
     */
    public static ArrayList<String> butterflyFileNames25(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=25; index++){
            fileNames.add("butterfly"+index+".png");
        }
        return fileNames;
    }
    /**
     * Five tiger names, used by StickerGridFragment.
     */
    public static ArrayList<String> tigerFileNames5(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=5; index++){
            fileNames.add("tiger"+index+".png");
        }
        return fileNames;
    }
    /**
     * Nine tiger names, used by the paid grid.
     */
    public static ArrayList<String> tigerFileNames9(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=9; index++){
            fileNames.add("tiger"+index+".png");
        }
        return fileNames;
    }
    /**
     * The prefix is egle, matching the egle category key in both grids, so this gives egle1.png to
     * egle5.png.
     */
    public static ArrayList<String> eagleFileNames5(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=5; index++){
            fileNames.add("egle"+index+".png");
        }
        return fileNames;
    }
    /**
     * Gives egle1.png to egle4.png for the paid grid.
     */
    public static ArrayList<String> eagleFileNames4(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=4; index++){
            fileNames.add("egle"+index+".png");
        }
        return fileNames;
    }
    /**
     * Gives love1.png to love37.png for StickerGridFragment.
     */
    public static ArrayList<String> loveFileNames37(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=37; index++){
            fileNames.add("love"+index+".png");
        }
        return fileNames;
    }
    /**
     * The longest list here, love1.png to love80.png, used by the paid grid.
     */
    public static ArrayList<String> loveFileNames80(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=80; index++){
            fileNames.add("love"+index+".png");
        }
        return fileNames;
    }
    /**
     * Gives rose1.png to rose8.png for StickerGridFragment.
     */
    public static ArrayList<String> roseFileNames8(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=8; index++){
            fileNames.add("rose"+index+".png");
        }
        return fileNames;
    }
    /**
     * Gives rose1.png to rose41.png for the paid grid.
     */
    public static ArrayList<String> roseFileNames41(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=41; index++){
            fileNames.add("rose"+index+".png");
        }
        return fileNames;
    }

    /**
     * Twelve scorpion names, used by StickerGridFragment.
     */
    public static ArrayList<String> scorpionFileNames12(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=12; index++){
            fileNames.add("scorpion"+index+".png");
        }
        return fileNames;
    }
    /**
     * Nine scorpion names, used by the paid grid.
     */
    public static ArrayList<String> scorpionFileNames9(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=9; index++){
            fileNames.add("scorpion"+index+".png");
        }
        return fileNames;
    }
    /**
     * The prefix snack matches the snack category key and gives nine names for
     * StickerGridFragment.
     */
    public static ArrayList<String> snackFileNames9(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=9; index++){
            fileNames.add("snack"+index+".png");
        }
        return fileNames;
    }
    /**
     * Sixteen snack names for the paid grid.
     */
    public static ArrayList<String> snackFileNames16(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=16; index++){
            fileNames.add("snack"+index+".png");
        }
        return fileNames;
    }
    /**
     * Gives skull1.png to skull39.png for StickerGridFragment.
     */
    public static ArrayList<String> skullFileNames39(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=39; index++){
            fileNames.add("skull"+index+".png");
        }
        return fileNames;
    }
    /**
     * Gives skull1.png to skull29.png for the paid grid.
     */
    public static ArrayList<String> skullFileNames29(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=29; index++){
            fileNames.add("skull"+index+".png");
        }
        return fileNames;
    }
    /**
     * Forty names with the other prefix, used by StickerGridFragment.
     */
    public static ArrayList<String> otherFileNames40(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=40; index++){
            fileNames.add("other"+index+".png");
        }
        return fileNames;
    }
    /**
     * Forty-four names with the other prefix, used by the paid grid.
     */
    public static ArrayList<String> otherFileNames44(){
        ArrayList<String> fileNames = new ArrayList<>();
        for(int index=1; index<=44; index++){
            fileNames.add("other"+index+".png");
        }
        return fileNames;
    }
}

package com.solvatro.space.generator;

import com.solvatro.interface4.util.structures.Jigsaw;
import com.solvatro.space.configuration.ChestLootConfig;
import com.solvatro.space.main.Main;

import java.util.ArrayList;

import org.bukkit.Location;

public enum SpaceJigsaws {

    LAB_REGULAR("lab", 4, "lab_center", "lab_canteen", "lab_containment", "lab_stairway", "lab_storage", "lab_utility_room"),
    LAB_SURFACE("lab_surface", 4, "lab_stairway", "lab_canteen", "lab_containment", "lab_center", "lab_storage", "lab_utility_room"),
    UFO("UFO", 0, "UFO"),
    STATION("station", 0, "station"),
    MINES("mines", 5, "mine_cavern", "mine_walkway", "mine_walkwaymid", "mine_tunnel", "mine_tunnelmid", "mine_dorm"),
    TEMPLE_1("temple_1", 5, "temple_hallway", "temple_connector"),
    TEMPLE_2("temple_2", 4, "temple_2_center", "temple_2_piles", "temple_2_hallway", "temple_2_crypt"),
    OFFICES("offices", 5, "office_hall_1", "office_hall_0", "office_hall_2", "office_hall_3", "office_hall_4", "office_hall_5", "office_center_0", "office_center_1", "office_room_1", "office_room_1", "office_full", "office_empty", "office_meeting"),
    WELL("well", 0, "well");

    private ArrayList<String> files = new ArrayList<>();

    private String jigsawName;
    private int branchSize;

    SpaceJigsaws(String name, int branchSize, String... filenames) {
        this.jigsawName = name;
        this.branchSize = branchSize;

        for(String s : filenames) {
            files.add(s);
        }
    }

    /**
     * Get the stored files
     * @return A string array list
     */
    public ArrayList<String> getFiles() {return files;}

    /**
     * Get the jigsaw name
     * @return A string
     */
    public String getJigsawName() {return this.jigsawName;}

    public int getBranchSize() {return this.branchSize;}

    /**
     * Get the root structure of the jigsaw
     * @return Root string
     */
    public String getRoot() {
        return files.get(0);
    }

    /**
     * Get the jigsaw from its string
     * @param j String of jigsaw name
     * @return A jigsaw, or null if none matches
     */
    public static SpaceJigsaws getJigsaw(String j) {
        for(SpaceJigsaws cj : values()) {
            if(cj.getJigsawName().equalsIgnoreCase(j)) {
                return cj;
            }
        }
        return null;
    }

    /**
     * Generate the jigsaw
     * @param main An instance of the main class
     * @param loc The location to spawn the jigsaw
     */
    public void generateJigsaw(Main main, Location loc) {
        Jigsaw jigsaw = new Jigsaw(main, "schematics", getFiles());
        jigsaw.setLoot(Loot.generate(main, getJigsawName()));
        jigsaw.setLuck(ChestLootConfig.getFile(main).getDouble("Loot." + getJigsawName() + ".luck") / 100);
        jigsaw.generate(getRoot(), loc, getBranchSize());
    }
}

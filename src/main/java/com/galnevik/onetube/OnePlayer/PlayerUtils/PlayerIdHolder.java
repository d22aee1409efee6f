/*
 * Keeps one static map, shared by all callers, from integer positions to PlayerDetail entries.
 */
package com.galnevik.onetube.OnePlayer.PlayerUtils;

import java.util.HashMap;

public class PlayerIdHolder {
    static HashMap<Integer,PlayerDetail> hm = new HashMap<>();

    public static PlayerDetail getVideoDetail(int position){
        return hm.get(position);
    }
    /**
     * Stores under position + 1, so a detail added at 0 is read back with getVideoDetail(1).
     */
    public static void addVideoDetail(int position, PlayerDetail videoDetail) {
        hm.put((position + 1), videoDetail);
    }
    public static int checkSize(){
        return hm.size();
    }
    public static void removeEntry(int key){hm.remove(key);}
    public static void removeAllEntry(){hm.clear();}

}

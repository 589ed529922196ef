/*
 * Orders version strings by splitting on runs of non-alphanumeric characters and comparing piece
 * by piece: pieces that parse as int compare by value, others count as Integer.MAX_VALUE, and ties
 * fall back to string order. Null sorts first, "1.10" sorts after "1.9", and "1.2" sorts before
 * "1.2.1".
 */
package com.garralin.fuy.tinydl;

import java.util.Comparator;

class VersionStringComparator implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        if(o1 == null && o2 == null)
            return 0;
        if(o1 == null)
            return -1;
        if(o2 == null)
            return 1;
        String[] s1 = o1.split("[^a-zA-Z0-9]+");
        String[] s2 = o2.split("[^a-zA-Z0-9]+");
        int len = Math.min(s1.length, s2.length);
        for(int i = 0; i <= len; i++){
            if(i == s1.length)
                return i == s2.length ? 0 : -1;
            if(i == s2.length)
                return 1;
            int v1 = Integer.MAX_VALUE;
            try{
                v1 = Integer.parseInt(s1[i]);
            }catch (Exception e){}
            int v2 = Integer.MAX_VALUE;
            try{
                v2 = Integer.parseInt(s2[i]);
            }catch (Exception e){}
            if(v1 != v2)
                return v1 - v2;
            int c = s1[i].compareTo(s2[i]);
            if(c != 0)
                return c;
        }
        return 0;
    }

}

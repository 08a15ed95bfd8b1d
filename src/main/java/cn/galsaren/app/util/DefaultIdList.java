package cn.galsaren.app.util;

import java.util.ArrayList;

public class DefaultIdList {

    public static ArrayList<Integer> getDefaultIdList() {
        ArrayList<Integer> resultList = new ArrayList<>();
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        resultList.add(com.github.mikephil.charting.h.a_2.a(""));
        return resultList;
    }
}

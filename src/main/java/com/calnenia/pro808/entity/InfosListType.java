/*
 * Captures the generic type ArrayList<INFOS> as a Gson TypeToken; the constructor argument is
 * ignored.
 */
package com.calnenia.pro808.entity;

import com.google.gson.reflect.TypeToken;
import com.calnenia.pro808.INFOS;

import java.util.ArrayList;

 class InfosListType extends TypeToken<ArrayList<INFOS>> {
    InfosListType(MediaInfosMessage mediaInfosMessage)
    {
        super();
    }
}

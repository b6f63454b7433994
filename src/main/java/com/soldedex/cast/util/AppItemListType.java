package com.soldedex.cast.util;

import com.google.gson.reflect.TypeToken;
import com.soldedex.cast.ui.fragment.item.AppItem;

import java.util.List;

//用于Json与List<AppItem>数据转换
final class AppItemListType extends TypeToken<List<AppItem>> {
    }

/*
 * Orders cities by ascending provinceOrderNum, and a null on either side counts as equal.
 */
package com.bralatia.xiangmi.core.ui.homepage

import com.bralatia.xiangmi.bean.beans.EditCityBean

class CityComparator : Comparator<EditCityBean> {
  override fun compare(o1: EditCityBean?, o2: EditCityBean?): Int {
    return if (o1 != null && o2 != null) o1.provinceOrderNum - o2.provinceOrderNum else 0
  }
}

/*
 * Carries one Long score, zero by default, and nothing else.
 */
package com.bralatia.xiangmi.bean.beans

class ContributionEvent (var score: Long = 0){
}

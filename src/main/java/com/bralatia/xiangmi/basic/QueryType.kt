package com.bralatia.xiangmi.basic

/** Why a query runs: the first load of a screen, or a refresh of what it shows. */
enum class QueryType {
    INIT, REFRESH
}

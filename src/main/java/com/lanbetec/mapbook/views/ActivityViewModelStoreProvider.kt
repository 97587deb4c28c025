package com.lanbetec.mapbook.views

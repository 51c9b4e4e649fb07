package com.talrara.gestionfinancesperso.data.daf

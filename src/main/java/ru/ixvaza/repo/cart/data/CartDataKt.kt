package ru.ixvaza.repo.cart.data

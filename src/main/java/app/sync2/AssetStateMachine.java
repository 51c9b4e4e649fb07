/*
 * Continuation for AssetRepository.saveAsset. It keeps the Asset and its AssetEntity across a
 * suspension, and invokeSuspend records the delivered result and hands itself back to saveAsset.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.AssetEntity;

import app.finance.Asset;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AssetStateMachine extends ContinuationImpl {
    public Asset asset;
    public AssetEntity entity;
    public Object result;
    public int label;
    public final AssetRepository repository;

    public AssetStateMachine(AssetRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.saveAsset(null, this);
    }
}

/*
 * Click action that sends a category's id to the view model. Flags 0 and 1 both call
 * selectCategory, and any other value calls toggleSplitMember.
 */
package app.entry;

import app.finance.Category;
import ch.a_2;
import og.z_2;

/**
 * Lambdas for EntryFormKt
 */
public final class DateSelectAction implements a_2 {

    public final int flag;
    public final BudgetViewModel viewModel;
    /**
     * Holds the whole Category; invoke reads categoryId when it runs, not at construction.
     */
    public final Category categoryId;

    public DateSelectAction(BudgetViewModel viewModel, Category category, int i) {
        this.flag = i;
        this.viewModel = viewModel;
        this.categoryId = category;
    }

    @Override
    public final Object invoke() {
        switch(flag) {
    case 0:
        {
        long groupId = this.categoryId.categoryId;
        this.viewModel.selectCategory(groupId);
        break;
    }
    case 1:
        {
        long groupId = this.categoryId.categoryId;
        this.viewModel.selectCategory(groupId);
        break;
    }
    default:
        {
        long categoryId = this.categoryId.categoryId;
        this.viewModel.toggleSplitMember(categoryId);
        break;
    }}
        return z_2.a;
    }
}
